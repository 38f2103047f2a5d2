/*
 * Checks a message request and puts it on the "RequestQueue" queue as a map through an
 * ActiveMQProducer. Static send starts and stops a fresh producer for each message. Post reuses
 * the instance producer that initilize starts, and returns -3 until then. Both paths share
 * dispatch, which validates fields, fills defaults and returns an int code.
 */
package cn.melvoza.kit.media;

import cn.melvoza.cis.mq.ActiveMQProducer;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IMSerivce {

	public static Log logger = LogFactory.getLog(IMSerivce.class);
	public static final String RequestQueue = "RequestQueue";
	/**
	 * Set only by initilize; while null, post returns -3.
	 */
	private ActiveMQProducer producer = null;

	public static int send(Long serviceid, String receiver, String message,
			String platform, String indentityno, Long customerid) {
		return send(serviceid, receiver, message, platform, indentityno,
				customerid, null);
	}

	public static int send(Long serviceid, String receiver, String message,
			String platform, String indentityno, Long customerid, Long id) {
		final ActiveMQProducer p = new ActiveMQProducer(RequestQueue);
		final boolean result = p.start();
		// A producer that fails to start is still stopped, and the call returns -2, the same code
		// dispatch gives for a failed send.
		if (!result) {
			p.stop();
			return -2;
		}
		final int retCode = dispatch(p, serviceid, receiver, message, platform,
				indentityno, customerid, id);
		p.stop();
		return retCode;
	}

	public int post(Long serviceid, String receiver, String message,
			String platform, String indentityno, Long customerid) {
		return post(serviceid, receiver, message, platform, indentityno,
				customerid, null);
	}

	public int post(Long serviceid, String receiver, String message,
			String platform, String indentityno, Long customerid, Long id) {
		if (producer == null) {
			return -3;
		}
		return dispatch(producer, serviceid, receiver, message,
				platform, indentityno, customerid, id);
	}

	// Returns 0 on success, -1 on invalid input, -2 if the message could not be sent.
	private static int dispatch(ActiveMQProducer p, Long serviceid,
			String receiver, String message, String platform,
			String indentityno, Long customerid, Long id) {
		if (serviceid == null || receiver == null || message == null
				|| platform == null) {
			return -1;
		}
		// A missing identity number or customer id defaults to "0" or 0 instead of failing.
		if (indentityno == null) {
			indentityno = "0";
		}
		if (customerid == null) {
			customerid = new Long("0");
		}
		// The receiver must be exactly 11 characters and the message 1 to 500 characters.
		if (receiver.length() != 11) {
			return -1;
		}
		if (message.length() == 0 || message.length() > 500) {
			return -1;
		}
		if (indentityno.length() > 10) {
			return -1;
		}
		// An id of 0 counts as no id, so the map carries null for it.
		if (new Long(0).equals(id)) {
			id = null;
		}
		final Map params = new HashMap();
		params.put("serviceid", serviceid);
		params.put("receiver", receiver);
		params.put("message", message);
		params.put("platform", platform);
		params.put("channel", "J");
		params.put("indentityno", indentityno);
		params.put("customerid", customerid);
		params.put("id", id);
		final boolean result = p.sendMessage(params);
		if (result) {
			return 0;
		} else {
			return -2;
		}
	}

	public boolean initilize() {
		// Stops the producer from any earlier call before replacing it, so repeated calls don't
		// leave one running.
		finalize();
		producer = new ActiveMQProducer(RequestQueue);
		return producer.start();
	}

	public void finalize() {
		if (producer != null) {
			producer.stop();
		}
	}

}
