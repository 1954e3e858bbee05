/*
 * Drives a twelve-cell PIN keypad. Cells 0 to 10 are digit buttons read from an eleven-entry
 * numbers array whose index 9 is a hidden -1 placeholder, and cell 11 is the delete button. A
 * digit tap reports the value stored in the button's tag to OnItemClickListener, while delete
 * taps, long presses and a pressed tint go through DeleteViewHolder. The KeypadStyle from setStyle
 * supplies colors, sizes and drawables, and setPinLength decides whether the delete cell shows.
 * Neither setter refreshes the list, so their effect appears on the next bind.
 */
package app.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.pinview.R;

import androidx.annotation.NonNull;

/**
 * RecyclerView.Adapter implementation for the PIN keypad UI.
 * 
 * This adapter manages the display of number buttons and delete button in the keypad.
 * 
 * <p>The adapter handles two types of views:
 * <ul>
 *   <li>Number buttons (0-9) that report the tapped digit</li>
 *   <li>Delete button</li>
 * </ul>
 */
public class KeypadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the digit of a tapped number button, taken from that button's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int num);
    }

    /**
     * Both callbacks are wired only when the style shows the delete button at the moment the
     * delete holder is created.
     */
    public interface OnDeleteClickListener {
        void onDelete();
        void onDeleteLongClick();
    }

    private static final int VIEW_TYPE_NUMBER = 0;
    private static final int VIEW_TYPE_DELETE = 1;
    private Context context;
    private KeypadStyle style;
    /**
     * Holds eleven entries after insertPlaceholder: the digits plus a -1 placeholder at index 9,
     * indexed directly by adapter position.
     */
    private int[] numbers;
    private OnDeleteClickListener deleteClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * Compared only with zero here, to hide the delete cell while no digit has been entered.
     */
    private int pinLength;

    public KeypadAdapter(Context context) {
        this.context = context;
        // The default layout puts 1 to 9 at positions 0 to 8, the placeholder at 9 and 0 at 10.
        numbers = insertPlaceholder(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0});
    }

    public KeypadStyle getStyle() {
        return style;
    }

    /**
     * Reads style without a null check, so setStyle must run before the delete cell is bound. On
     * each bind the icon is resized to a deleteSize square and tinted with textColor.
     */
    private void updateDeleteButton(DeleteViewHolder holder) {
        if (holder != null) {
            if (style.isDeleteVisible() && pinLength > 0) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                // A null icon keeps whatever drawable the layout or an earlier bind set.
                if (style.getDeleteIcon() != null) {
                    holder.iconView.setImageDrawable(style.getDeleteIcon());
                }
                holder.iconView.setColorFilter(style.getTextColor(), PorterDuff.Mode.SRC_ATOP);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(style.getDeleteSize(), style.getDeleteSize());
                holder.iconView.setLayoutParams(param);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
            }
        }
    }

    private void bindNumberButton(NumberViewHolder holder, int position) {
        if (holder != null) {
            // Position 9 holds the placeholder; it is hidden and gets no text or tag.
            if (position == 9) {
                holder.numberButton.setVisibility(View.GONE); // 占位按钮不可见
            } else {
                holder.numberButton.setText(String.valueOf(numbers[position]));
                // Setting VISIBLE again matters because a recycled holder may last have been bound
                // as the hidden placeholder.
                holder.numberButton.setVisibility(View.VISIBLE);
                // The click handler casts this tag back to Integer as the reported digit.
                holder.numberButton.setTag(numbers[position]);
            }
            // Unlike the delete cell, a null style is tolerated here and leaves the layout's
            // defaults in place.
            if (style != null) {
                holder.numberButton.setTextColor(style.getTextColor());
                if (style.getNumberBackground() != null) {
                    holder.numberButton.setBackground(style.getNumberBackground());
                }
                holder.numberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(style.getNumberSize(), style.getNumberSize());
                holder.numberButton.setLayoutParams(param);
            }
        }
    }

    /**
     * Returns the internal array itself, placeholder included, so its length is eleven, not ten.
     */
    public int[] getNumbers() {
        return numbers;
    }

    public OnDeleteClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    // 插入占位按钮
    private int[] insertPlaceholder(int[] originalNumbers) {
        // Copies the first nine values. At i = 9 it writes -1 and shifts the tenth value to index
        // 10, so the input {1,...,9,0} becomes {1,...,9,-1,0}.
        int[] newNumbers = new int[originalNumbers.length + 1]; // 扩展一个数字空间
        for (int i = 0; i < originalNumbers.length; i++) {
            if (i < 9) { // 插入在9的位置之前
                newNumbers[i] = originalNumbers[i];
            } else {
                newNumbers[i] = -1; // 占位符
                newNumbers[i + 1] = originalNumbers[i];
            }
        }
        return newNumbers;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_NUMBER) {
            bindNumberButton((NumberViewHolder) holder, position);
        } else if (holder.getItemViewType() == VIEW_TYPE_DELETE) {
            updateDeleteButton((DeleteViewHolder) holder);
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_NUMBER) {
            View numberView = inflater.inflate(R.layout.layout_number_item, parent, false);
            return new NumberViewHolder(numberView);
        } else {
            View deleteView = inflater.inflate(R.layout.layout_delete_item, parent, false);
            return new DeleteViewHolder(deleteView);
        }
    }

    public void setStyle(KeypadStyle style) {
        this.style = style;
    }

    /**
     * Expects ten values, since positions 0 to 10 index the resulting array directly.
     */
    public void setNumbers(int[] numbers) {
        this.numbers = insertPlaceholder(numbers);
        // Rebinds every cell so the new order shows at once, unlike setStyle and setPinLength.
        notifyDataSetChanged();
    }

    /**
     * Only stores the value; the delete cell picks it up the next time it is bound.
     */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public int getPinLength(){
        return pinLength;
    }

    @Override
    public int getItemCount() {
        // Eleven number cells, including the placeholder, plus the delete cell; the count is fixed
        // whatever the length of numbers.
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last cell, position 11, is the delete button.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_DELETE;
        } else {
            return VIEW_TYPE_NUMBER;
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.deleteClickListener = onDeleteClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder {
        public Button numberButton;

        public NumberViewHolder(View itemView) {
            super(itemView);
            numberButton = itemView.findViewById(R.id.button);
            numberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Unboxes the tag set in bindNumberButton; the placeholder is GONE, so it
                        // receives no taps.
                        itemClickListener.onItemClick((Integer) v.getTag());
                    }
                }
            });
        }
    }

    public class DeleteViewHolder extends RecyclerView.ViewHolder {
        private class TouchHighlightListener implements View.OnTouchListener {
            /**
             * Holds the view's bounds in its parent's coordinates, captured on ACTION_DOWN and
             * used to detect a finger sliding off the button.
             */
            private Rect touchRect;
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iconView.setColorFilter(style.getPressedColor());
                    touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iconView.clearColorFilter();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE
                        && !touchRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    iconView.clearColorFilter();
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                return false;
            }
        }
        
        public LinearLayout deleteButton;
        public ImageView iconView;

        /**
         * Reads style immediately, so setStyle must come before the delete cell is created.
         * Because deleteVisible is checked only here, turning it on later leaves an existing
         * holder without tap, long-press or touch handlers.
         */
        @SuppressLint("ClickableViewAccessibility")
        public DeleteViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.button);
            iconView = itemView.findViewById(R.id.buttonImage);
            
            // 如果删除按钮可见就添加点击事件
            if (style.isDeleteVisible()) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteClickListener != null) {
                            deleteClickListener.onDelete();
                        }
                    }
                });
                deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (deleteClickListener != null) {
                            deleteClickListener.onDeleteLongClick();
                        }
                        // Returning true consumes the long press, so no tap is reported after it.
                        return true;
                    }
                });
                deleteButton.setOnTouchListener(new TouchHighlightListener());
            }
        }
    }

}
