/*
 * Starts a zbus server from conf/zbus.xml, sends text through Sender, then takes one message from
 * Sender's broker and topic and checks its body decodes from Base64 and UTF-8 back to that text.
 */
package brarinia.vtm.monitor.databus;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;
import org.zbus.mq.Consumer;
import org.zbus.mq.server.MqServer;
import org.zbus.mq.server.MqServerConfig;
import org.zbus.net.http.Message;

public class SenderTest {
	@Test
	public void sendMsgPublishesBase64OfUtf8Text() throws Exception {
		MqServerConfig config = new MqServerConfig();
		config.loadFromXml("conf/zbus.xml");
		// The nanoTime suffix gives each run a fresh store, so leftover messages aren't taken.
		config.setStorePath("target/mqStore" + System.nanoTime());
		MqServer server = new MqServer(config);
		server.start();
		try {
			// Non-ASCII characters make the check depend on UTF-8 encoding.
			String text = "监测数据 ok";
			new Sender().sendMsg(text);
			Message msg = new Consumer(Sender.broker, Sender.msgName).take(10000);
			assertEquals(text, new String(Base64.getDecoder().decode(msg.getBodyString()), "UTF-8"));
			Sender.broker.close();
		} finally {
			// Runs in finally, so the server stops even when the assertion fails.
			server.close();
		}
	}
}
