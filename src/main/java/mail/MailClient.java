/*
 * Collects mail settings through a fluent builder and starts an asynchronous send. send()
 * validates on the caller's thread, so a missing required field throws before any callback fires;
 * it then hands the settings to MailSender, which begins work at once.
 */
package mail;

import android.text.TextUtils;

public class MailClient {


    public static class MailBuilder {
        private MailSettings settings;
        /**
         * Optional; when it is null the send still runs but reports nothing back.
         */
        private MailCallback callback;

        public MailBuilder() {
            this.settings = new MailSettings();
        }

        public MailBuilder setPassword(String password) {
            settings.setPassword(password);
            return this;
        }

        public MailBuilder setBody(String body) {
            settings.setBody(body);
            return this;
        }

        /**
         * Stores the varargs array itself; each entry is later read as a file path.
         */
        public MailBuilder setAttachments(String... attachments) {
            settings.setAttachments(attachments);
            return this;
        }

        public MailBuilder setFromAddress(String fromAddress) {
            settings.setFromAddress(fromAddress);
            return this;
        }

        public MailBuilder setHost(String host) {
            settings.setHost(host);
            return this;
        }

        public MailBuilder setUseSsl(boolean useSsl) {
            settings.setUseSsl(useSsl);
            return this;
        }

        public MailBuilder setCallback(MailCallback callback) {
            this.callback = callback;
            return this;
        }

        public MailBuilder setSenderName(String senderName) {
            settings.setSenderName(senderName);
            return this;
        }


        /**
         * Leaving the port at 0 lets MailSender pick 465 with SSL or 25 without.
         */
        public MailBuilder setPort(int port) {
            settings.setPort(port);
            return this;
        }

        /**
         * Each call starts a new, independent send with the same settings object, so calling twice
         * sends twice.
         */
        public void send() {
            new MailSender(validate(this.settings), callback);
        }

        public MailBuilder setSubject(String subject) {
            settings.setSubject(subject);
            return this;
        }

        public MailBuilder setToAddress(String toAddress) {
            settings.setToAddress(toAddress);
            return this;
        }


        /**
         * The sender address, password and recipient are required: an empty or null value throws
         * NullPointerException. Subject, body and sender name get placeholder defaults when empty,
         * written into the settings in place. Host and port are not checked here.
         */
        private MailSettings validate(MailSettings settings) {
            if (settings != null) {
                if (TextUtils.isEmpty(settings.getFromAddress())) {
                    throw new NullPointerException("From address can't be null");
                }
                if (TextUtils.isEmpty(settings.getPassword())) {
                    throw new NullPointerException("Authorization code can't be null");
                }
                if (TextUtils.isEmpty(settings.getToAddress())) {
                    throw new NullPointerException("To address can't be null");
                }
                if (TextUtils.isEmpty(settings.getSubject())) {
                    settings.setSubject("Test");
                }
                if (TextUtils.isEmpty(settings.getBody())) {
                    settings.setBody("This is a test");
                }
                if (TextUtils.isEmpty(settings.getSenderName())) {
                    settings.setSenderName("test");
                }
            }
            return settings;
        }
    }


}
