/*
 * Holds every option for one outgoing mail as plain mutable fields, filled by MailClient's
 * builder, completed by its validation and read by MailSender's task. Nothing here validates or
 * copies; the meaning of empty values is decided elsewhere.
 */
package mail;

public class MailSettings {
    private String fromAddress;
    private String toAddress;
    private String password;
    private String senderName;
    /**
     * When this is null or empty, MailSender derives the host from the domain after '@' in
     * fromAddress.
     */
    private String host;
    /**
     * 0, the default, tells MailSender to choose 465 or 25 from useSsl.
     */
    private int port;
    private boolean useSsl;
    private String subject;
    private String body;
    /**
     * May be null for no attachments, and each entry is a file path. The setter stores the
     * caller's array, so later edits to that array change what is sent.
     */
    private String[] attachments;

    public String getPassword() {
        return password;
    }

    public String getBody() {
        return body;
    }

    public String[] getAttachments() {
        return attachments;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getHost() {
        return host;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getPort() {
        return port;
    }

    public String getSubject() {
        return subject;
    }

    public String getToAddress() {
        return toAddress;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }


    public void setPort(int port) {
        this.port = port;
    }


    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }
}
