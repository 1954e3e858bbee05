/*
 * Supplies the fixed user and password given at construction whenever the JavaMail session asks
 * for credentials; MailSender passes the sender address as the user.
 */
package mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SmtpAuthenticator extends Authenticator {
    private String user;
    private String password;

    public SmtpAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
