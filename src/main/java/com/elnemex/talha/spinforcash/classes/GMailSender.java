package com.elnemex.talha.spinforcash.classes;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail over SMTP, signed in as the given user, as Gmail's server asks (STARTTLS on 587).
 * The system properties mail.smtp.host and mail.smtp.port point it at another server.
 */
public class GMailSender extends Authenticator {

    private String user;
    private String password;
    private Session session;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;

        Properties props = new Properties();
        // A system property, when set, wins over Gmail's host and port. The tests use this to
        // point the mail at a local server.
        props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
        props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.starttls.enable", "true");
        // Passing this as the Authenticator makes the session call getPasswordAuthentication() for
        // the login, since mail.smtp.auth is on.
        session = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    // recipients and cc may each list several addresses, comma separated; an empty cc adds none.
    public synchronized void sendMail(String subject, String body, String sender, String recipients, String cc) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject);
        message.setText(body);
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
        // Connects, sends and closes. A failed connection, login or delivery throws to the caller.
        Transport.send(message);
    }
}
