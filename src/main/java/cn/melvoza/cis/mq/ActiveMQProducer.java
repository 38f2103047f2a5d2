/*
 * Publishes map-shaped JMS messages to one named ActiveMQ queue. Call start once to open the
 * connection, session and producer, then call sendMessage as often as needed, then stop. Each
 * failure is logged and reported as false rather than thrown.
 */
package cn.melvoza.cis.mq;

import java.util.Map;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActiveMQProducer {

	public static Log logger = LogFactory.getLog(ActiveMQProducer.class);
	private final String queueName;
	private Connection connection = null;
	private Session session = null;
	private MessageProducer producer = null;

	public ActiveMQProducer(String queueName) {
		this.queueName = queueName;
	}

	public boolean start() {
		try {
			// Connects to the library's default broker bind URL rather than a configurable
			// address. If a later step throws, connection stays set so stop can still close it.
			connection = new ActiveMQConnectionFactory(
					ActiveMQConnectionFactory.DEFAULT_BROKER_BIND_URL)
					.createConnection();
			connection.start();
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			producer = session.createProducer(session.createQueue(queueName));
			return true;
		} catch (Exception e) {
			logger.error("Cannot start producer on " + queueName, e);
			return false;
		}
	}

	public boolean sendMessage(Map params) {
		// The producer stays null until start succeeds, so a send before a good start returns
		// false.
		if (producer == null) {
			return false;
		}
		try {
			final MapMessage message = session.createMapMessage();
			for (Object o : params.entrySet()) {
				final Map.Entry e = (Map.Entry) o;
				// A non-String key throws ClassCastException, which the catch below reports as
				// false.
				message.setObject((String) e.getKey(), e.getValue());
			}
			producer.send(message);
			return true;
		} catch (Exception e) {
			logger.error("Cannot send to " + queueName, e);
			return false;
		}
	}

	public void stop() {
		if (connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (Exception e) {
			logger.error("Cannot stop producer on " + queueName, e);
		}
	}

}
