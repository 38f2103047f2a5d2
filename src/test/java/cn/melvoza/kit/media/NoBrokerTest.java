/*
 * Runs with no broker listening. It expects -2 from static send and from post, after initilize
 * returns false.
 */
package cn.melvoza.kit.media;

import static org.junit.Assert.*;

import org.junit.Test;

public class NoBrokerTest {

	@Test
	public void failsWithoutBroker() {
		final String r = "13800138000";
		assertEquals(-2, IMSerivce.send(1L, r, "a", "web", null, null));
		final IMSerivce s = new IMSerivce();
		assertFalse(s.initilize());
		assertEquals(-2, s.post(1L, r, "a", "web", null, null));
		s.finalize();
	}

}
