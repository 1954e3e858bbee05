/*
 * Sends one HTML email over SMTP on a background thread and reports the outcome through
 * MailCallback. Constructing MailSender starts a SendTask at once on the thread pool executor, so
 * several sends can run in parallel. The task calls onStart before the work, builds a JavaMail
 * session from the settings, assembles a multipart message of the body plus file attachments and
 * sends it; onSuccess or onError follows on completion.
 */
package mail;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailSender {

    public MailSender(MailSettings settings, MailCallback callback) {
        new SendTask(settings, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public static class SendTask extends AsyncTask<Void, Void, Boolean> {
        private MailSettings settings;
        private MailCallback callback;
        /**
         * Set only when doInBackground catches an exception, and read by onPostExecute; it may be
         * null if the exception had no message.
         */
        private String errorMessage;

        private SendTask(MailSettings settings, MailCallback callback) {
            this.settings = settings;
            this.callback = callback;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                String host;
                // For example, a sender domain "abc.net" gives host "smtp.abc.net": the whole
                // domain follows "smtp.". An address without '@' throws here
                // and ends up in onError.
                if (TextUtils.isEmpty(settings.getHost())) {
                    // Derive the SMTP host from the sender's mail domain
                    String[] strings = settings.getFromAddress().split("@");
                    host = "smtp." + strings[1];
                } else {
                    host = settings.getHost();
                }

                // Port 0 means unset: SSL picks 465 and plain picks 25; any other value is used as
                // given, even if it does not match the SSL choice.
                int port;
                if (settings.getPort() == 0) {
                    if (settings.isUseSsl()) {
                        port = 465;
                    } else {
                        port = 25;
                    }
                } else {
                    port = settings.getPort();
                }
                Session session;
                Properties properties = new Properties();
                properties.put("mail.smtp.host", host);
                // Only the SSL path sets mail.smtp.auth and registers an authenticator; the plain
                // path opens a session with no authentication settings.
                if (settings.isUseSsl()) {
                    properties.put("mail.smtp.socketFactory.port", String.valueOf(port));
                    properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                    properties.put("mail.smtp.auth", "true");
                    properties.put("mail.smtp.port", String.valueOf(port));
                    session = Session.getInstance(properties, new SmtpAuthenticator(settings.getFromAddress(), settings.getPassword()));
                } else {
                    properties.put("mail.smtp.port", String.valueOf(port));
                    session = Session.getInstance(properties);
                }
                MimeMessage mimeMessage = new MimeMessage(session);
                session.setDebug(false);
                InternetAddress from = new InternetAddress(settings.getFromAddress(), settings.getSenderName(), "UTF-8");
                mimeMessage.setFrom(from);
                mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(settings.getToAddress()));

                MimeBodyPart bodyPart = new MimeBodyPart();
                // The body is always sent as HTML in UTF-8, even when it is plain text.
                bodyPart.setContent(settings.getBody(), "text/html;charset=utf-8");

                MimeMultipart multipart = new MimeMultipart();
                multipart.addBodyPart(bodyPart);


                // Each attachment path becomes its own part after the body, named by the file's
                // last path segment and encoded by MimeUtility so non-ASCII names survive in
                // headers.
                if (settings.getAttachments() != null) {
                    for (String att : settings.getAttachments()) {
                        bodyPart = new MimeBodyPart();
                        FileDataSource fds = new FileDataSource(att);
                        bodyPart.setDataHandler(new DataHandler(fds));
                        bodyPart.setFileName(MimeUtility.encodeText(fds.getName()));
                        multipart.addBodyPart(bodyPart);
                    }
                }

                mimeMessage.setSubject(settings.getSubject());
                mimeMessage.setSentDate(new Date());
                mimeMessage.setContent(multipart);
                // The sender address and password are passed here on both paths, so this call
                // connects with those credentials even when no authenticator was registered.
                Transport.send(mimeMessage, settings.getFromAddress(), settings.getPassword());
            } catch (Exception e) {
                // Any failure, from a malformed address to a rejected login, is reduced to a false
                // result and its message.
                e.printStackTrace();
                errorMessage = e.getMessage();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (callback != null) {
                // Runs on the main thread after the work; a null or false result goes to onError.
                if (aBoolean != null && aBoolean.booleanValue()) {
                    callback.onSuccess();
                } else {
                    callback.onError(errorMessage);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread before doInBackground starts, so onStart comes before any
            // other callback.
            if (callback != null) {
                callback.onStart();
            }
        }
    }

}
