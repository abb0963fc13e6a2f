/*
 * Publishes text to a zbus message queue. Constructing a Sender reads the broker host, port and
 * queue name from ./config.ini and rebuilds the static broker and producer shared by every
 * instance. sendMsg then Base64-encodes the UTF-8 text and sends it synchronously.
 */
package brarinia.vtm.monitor.databus;

import java.io.FileInputStream;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import org.zbus.broker.Broker;
import org.zbus.broker.BrokerConfig;
import org.zbus.broker.SingleBroker;
import org.zbus.mq.Producer;
import org.zbus.net.http.Message;

public class Sender {
	static final Base64.Encoder encoder = Base64.getEncoder();

	static String brokerIp = "";
	static String brokerPort = "";
	static String msgName = "";
	
	static Broker broker;
	static Producer producer;
	static BrokerConfig config;
	
	public Sender(){
		readIni();
	}
	
	/**
	 * Any load or connect exception is only printed, so producer can stay null and a later sendMsg
	 * would then throw.
	 */
	static void readIni(){
		 try {
	            String filepath = "./config.ini";
	            FileInputStream fis = new FileInputStream(filepath);
	            Properties pps = new Properties();
	            pps.load(fis);
	            brokerIp = pps.getProperty("brokerIp");
	            brokerPort = pps.getProperty("brokerPort");
	            msgName = pps.getProperty("msgName");
	            System.out.println("brokerIp=" + brokerIp);
	            System.out.println("brokerPort=" + brokerPort);
	            System.out.println("msgName=" + msgName);
	            
	            //监测注册地址：config.brokerAddress指定为自己的comsumer的注册中心地址
	            config = new BrokerConfig();
	            config.setBrokerAddress(brokerIp+":"+brokerPort);
	            broker = new SingleBroker(config);
	       	 	producer = new Producer(broker, msgName);
	       	 	producer.createMQ(); // 创建MQ
	        }
	        catch (Exception e) {e.printStackTrace();}		
	}
		
	
	public void sendMsg(String text) throws Exception{
		 byte[] textByte = text.getBytes("UTF-8");
		 // For example, "hi" encodes to the UTF-8 bytes 0x68 0x69 and then to "aGk=".
		 String encodedText = encoder.encodeToString(textByte);
		 Message msg = new Message();
		 msg.setBody(encodedText); // 将消息内容的UTF-8字节Base64编码后作为消息体
		 msg = producer.sendSync(msg);
		 System.out.println(" 已发送消息  ["+text+"]"+"到服务端       ");
	}
	
		

	public static void main(String[] args) throws Exception {
        Sender sender = new Sender();
        String text = new Date()+"adfadsfadsfadsfads";
        sender.sendMsg(text);               
        System.out.println(text);       
        // The broker field was set by the constructor above.
        broker.close();
    }
	
	
	
	
	
}
