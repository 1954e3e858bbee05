package app.keypad;

import java.util.Random;

/**
 * Utility class for shuffling arrays using the Fisher-Yates algorithm.
 */
public class ArrayShuffler {
    /**
     * Shuffles an array of integers using the Fisher-Yates algorithm.
     * 
     * This implementation walks the array from the beginning, swapping each
     * element with a randomly chosen element at or after it.
     * 
     * @param array The array to shuffle. The array is modified in-place.
     * @return The shuffled array (same reference as input)
     */
    public static int[] shuffle(int[] array) {
        // Shuffles in place. An empty array skips the loop and comes back unchanged.
        int count = array.length;
        Random random = new Random();
        // This draw is discarded; only draws inside the loop choose indices.
        random.nextInt();
        for (int i = 0; i < count; i++) {
            // Picks from i to count-1, so an element may stay put. Example: count 10, i 3 picks
            // from 3–9. count - i is at least 1.
            int randomIndex = i + random.nextInt(count - i);
            // Swap elements at indices i and randomIndex
            swap(array, i, randomIndex);
        }
        return array;
    }

    /**
     * Swaps two elements in an array.
     * 
     * @param array The array containing the elements
     * @param i First index
     * @param randomIndex Second index
     */
    private static void swap(int[] array, int i, int randomIndex) {
        int temp = array[i];
        array[i] = array[randomIndex];
        array[randomIndex] = temp;
    }
}
