/*
 * A manual run that takes a receiver and a message from args[0] and args[1]. It tries the static
 * send, then initilize, post and finalize in that order.
 */
package cn.melvoza.kit.media;

public class IMSerivceExample {

	public static void main(String[] args) {
		System.out.println("send: "
				+ IMSerivce.send(1L, args[0], args[1], "example", null, null));
		final IMSerivce s = new IMSerivce();
		System.out.println("initilize: " + s.initilize());
		System.out.println("post: "
				+ s.post(1L, args[0], args[1], "example", null, null));
		s.finalize();
	}

}
