/*
 * Receives the start, failure and success events of one mail send.
 */
package mail;

public interface MailCallback {
    void onStart();
    void onError(String message);
    void onSuccess();
}
