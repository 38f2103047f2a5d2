package cn.melvoza.kit.media;

import static org.junit.Assert.*;

import javax.jms.*;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class IMSerivceTest {

	private static final String R = "13800138000";
	private static BrokerService broker;
	private static MessageConsumer consumer;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = BrokerFactory.createBroker(
				"broker:(tcp://localhost:61616)?persistent=false&useJmx=false", true);
		final Connection c = new ActiveMQConnectionFactory("vm://localhost")
				.createConnection();
		c.start();
		final Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
		consumer = s.createConsumer(s.createQueue(IMSerivce.RequestQueue));
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	/**
	 * Renders the next message as its values in a fixed key order, with Long values suffixed L. If
	 * nothing arrives within five seconds, m is null and the test fails.
	 */
	private static String next() throws Exception {
		final MapMessage m = (MapMessage) consumer.receive(5000);
		String s = "";
		for (String k : "serviceid receiver message platform channel indentityno customerid id"
				.split(" ")) {
			final Object o = m.getObject(k);
			s += " " + o + (o instanceof Long ? "L" : "");
		}
		return s.trim();
	}

	@Test
	public void sendPutsOneMessageOnTheQueue() throws Exception {
		assertEquals(0, IMSerivce.send(7L, R, "hi", "web", null, null, 0L));
		// Null identity and customer arguments are expected to arrive as 0 and 0L.
		assertEquals("7L " + R + " hi web J 0 0L null", next());
	}

	@Test
	public void postReusesTheSharedProducer() throws Exception {
		final IMSerivce s = new IMSerivce();
		assertEquals(-3, s.post(1L, R, "a", "web", null, null));
		assertTrue(s.initilize());
		assertEquals(0, s.post(1L, R, "a", "web", "123", 5L));
		assertEquals(0, s.post(2L, R, "b", "app", null, null, 9L));
		s.finalize();
		assertEquals("1L " + R + " a web J 123 5L null", next());
		assertEquals("2L " + R + " b app J 0 0L 9L", next());
	}

	@Test
	public void rejectsInvalidInput() {
		assertEquals(-1, IMSerivce.send(1L, R, null, "web", null, null));
		// The expected invalid cases are a one-digit receiver, a null, empty or 501-character
		// message, and an eleven-digit identity number.
		assertEquals(-1, IMSerivce.send(1L, "1", "a", "web", null, null));
		assertEquals(-1, IMSerivce.send(1L, R, "", "web", null, null));
		assertEquals(-1, IMSerivce.send(1L, R, "a".repeat(501), "web", null, null));
		assertEquals(-1, IMSerivce.send(1L, R, "a", "web", "12345678901", null));
	}

}
