/*
 * Sends one feedback mail through MailClient to a Wiser SMTP server started on a free local port,
 * then waits for the callback. It then checks the single message Wiser captured: its envelope
 * receiver, subject and the text of the first body part. The callback writes into a one-element
 * array, which the polling loop and the assertions read.
 */
package mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.fenvaro.android.xmlparser.activity.LaunchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** Feedback mail through MailClient to an SMTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.TestApp.class)
public class FeedbackMailTest {

    @Test
    public void feedbackReachesTheSmtpServer() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; try-with-resources closes the socket at once so
        // Wiser can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Wiser wiser = new Wiser(port);
        wiser.setHostname("127.0.0.1");
        wiser.start();
        try {
            // A final one-element array lets the anonymous callback write to it; it stays null
            // until onError or onSuccess runs.
            final String[] outcome = new String[1];
            new MailClient.MailBuilder()
                    .setHost("127.0.0.1")
                    .setPort(port)
                    .setFromAddress("app@files.test")
                    .setPassword("app-password")
                    .setSenderName("File Manager")
                    .setToAddress("support@files.test")
                    .setSubject("Feedback to File Manager")
                    .setBody("The folder list is great")
                    .setCallback(new MailCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(String message) {
                            outcome[0] = "error " + message;
                        }

                        @Override
                        public void onSuccess() {
                            outcome[0] = "sent";
                        }
                    })
                    .send();
            // The ceiling (five minutes) only stops a hung test; the loop ends when the send does.
            for (int i = 0; i < 15_000 && outcome[0] == null; i++) {
                Thread.sleep(20);
                // Idling after each sleep runs whatever is queued on the main looper, so a
                // callback delivered there sets outcome before the next check.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A null outcome after the loop fails here; a failed send shows up as "error "
            // followed by onError's message.
            assertEquals("sent", outcome[0]);
            assertEquals(1, wiser.getMessages().size());
            WiserMessage message = wiser.getMessages().get(0);
            assertEquals("support@files.test", message.getEnvelopeReceiver());
            MimeMessage mime = message.getMimeMessage();
            assertEquals("Feedback to File Manager", mime.getSubject());
            // The content is cast to MimeMultipart, so a single-part message would throw
            // ClassCastException; the body is the first part's text.
            String body = (String) ((MimeMultipart) mime.getContent()).getBodyPart(0).getContent();
            assertTrue(body.contains("The folder list is great"));
        } finally {
            // Stops Wiser and frees the port whether the send or an assertion failed.
            wiser.stop();
        }
    }
}
