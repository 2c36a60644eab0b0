/*
 * Runs one device search off the main thread. It broadcasts a query over UDP up to three times,
 * listens for about a second after each send, and accepts the first reply that passes its checks.
 * An accepted reply becomes a DeviceInfo sent to the finder's handler as MSG_DEVICE_FOUND. If no
 * reply is accepted, the same code is sent with a null object. The running flag is shared between
 * the search loop and stop(), which also closes the socket, so either a match or an outside stop
 * ends the search.
 */
package com.pritanor.tv.device.finder;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.NetworkUtil;
import com.pritanor.tv.main.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 设备搜索异步任务
 * 
 */
public final class FindTask extends AsyncTask 
{
	/**
	 * Reused for each send; receives use packets of their own.
	 */
	private DatagramPacket packet;
	/**
	 * Opened once per search on an ephemeral local port with address reuse, and closed by stop().
	 */
	private DatagramSocket socket;
	/**
	 * Resolved from broadcastAddress on each send, then reused as the address of the receive
	 * packet.
	 */
	private InetAddress address;

	// 该标识判断任务是否运行在后台，
	// 为true表示正在搜索，为false则不搜索
	public boolean running;

	public final int port;
	private final String broadcastAddress;
	private final int packetSize;
	/**
	 * Supplies the context for the network and Wi-Fi checks, and the handler that carries results.
	 */
	final DeviceFinder finder;


/**
 * 类构造器
 */
public FindTask(DeviceFinder finder) 
	{
	super();
	this.packet = null;
	this.address = null;
	// Queries go to UDP port 9000 of the address in the system property finder.target (broadcast
	// unless set), and replies are read into buffers of packetSize bytes.
	this.port = 9000;
	this.packetSize = 1200;
	// The receive loop runs only while this is true. Both an accepted reply and stop() clear it.
	this.running = true;
	this.broadcastAddress = System.getProperty("finder.target", "255.255.255.255");
	this.finder = finder;
	this.finder.pendingTasks++;
	Log.e("L", "TaskFind send create");
	}


/**
 * 在后台执行查找设备动作
 */
private String search()
	{
	String deviceIP;
	// With no connection the search returns at once, before the start message, so the listener
	// hears nothing.
	if (!NetworkUtil.isNetworkConnected(this.finder.context)) { return null; }
	Log.e("L", "TaskFind send doingbackground");
	// Lets the listener react before any packet goes out.
	this.finder.handler.sendEmptyMessage(DeviceFinder.MSG_SEARCH_START);
	try 
	{
		// If this fails, socket stays null and every send below throws. That is caught, and the
		// not-found message follows the three attempts.
		this.socket = new DatagramSocket();
		this.socket.setReuseAddress(true);
	} 
	catch (SocketException e) 
	{
		Log.e("L", "send SocketException SocketException");
    }
	// At most three sends. The index becomes the sequence value in the query, so the attempts
	// carry 0, 1 and 2.
	for (int i = 0; i < 3; i++)
	{
		Log.w("L", "findkkkkk " + i);
        boolean sendFailed = false;
        try 
        {
        	// 向UDP端口发送搜索命令
        	// 设置数据长度
            byte[] buf = new byte[this.packetSize];
            this.packet = new DatagramPacket(buf, this.packetSize);
            byte[] sendbuf = PacketCodec.buildQuery(i);
            this.packet.setData(sendbuf);
            this.packet.setLength(sendbuf.length);
            this.packet.setPort(this.port);
            this.address = InetAddress.getByName(this.broadcastAddress);
            this.packet.setAddress(this.address);
            this.socket.send(this.packet);
        } 
        catch (Exception e2) 
        {
            Log.e("L", "TaskFind send error");
            // The socket stays open, so the loop goes on to the next attempt while the network is
            // up, and the not-found message still follows the last one.
            sendFailed = true;
        }
        
        if (!sendFailed) 
        {
            // An attempt listens until the first check made 1000 ms or more after the send, or
            // until running is false.
            long currentTimeMillis = System.currentTimeMillis();
            do 
            {
            	if (System.currentTimeMillis() - currentTimeMillis >= 1000) 
            	{
            		break;
            	}
            	
            	// 如果任务已被中途停止，则跳出循环
            	if (!this.running) 
            	{
            		break;
            	}
            	
            	// 接收UDP数据包
            	synchronized (this) 
            	{
            		try 
            		{
            			// Sleeps 100 ms on each pass. Together with a receive timeout of up to
            			// 1000 ms, one pass can take about 1.1 s, so an attempt can run past its
            			// second.
            			Thread.sleep(100);
            		} 
            		catch (InterruptedException e3) 
            		{
            			e3.printStackTrace();
            		}
            	}
                // A fresh buffer for each receive keeps bytes from an earlier reply out of the
                // checks on this one.
                byte[] buf1 = new byte[this.packetSize];
                DatagramPacket datagramPacket = new DatagramPacket(buf1, buf1.length, this.address, this.port);
                try 
                {
                	// 接收从服务器返回的数据，根据接收到的数据进行处理
                	this.socket.setSoTimeout(1000);
                    this.socket.receive(datagramPacket);
                    
                    // 判断IP地址有效性
                    String recvDatagramPacketAddress = datagramPacket.getAddress().toString();
                    deviceIP = recvDatagramPacketAddress.substring(1, recvDatagramPacketAddress.length());
                    WifiManager wifiManager = (WifiManager) this.finder.context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    // Skips replies from this phone's own Wi-Fi address. WifiInfo gives the
                    // address lowest byte first, so 0x0101A8C0 becomes 192.168.1.1. When the
                    // address is 0, the comparison is with null and every reply passes.
                    if (!deviceIP.equals(ipAddress == 0 ? null : (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255))) 
                    {
                    	// IP地址有效
                        if (!deviceIP.equals("255.255.255.255"))
                        {
                        	
                        	// 添加新的设备
                        	// 如果接收到的数据有效（校验通过），判断是否是WEBDAV设备
                        	boolean cmdRet = PacketCodec.hasFlag(buf1, 2);
                        	String recvDeviceNickname = PacketCodec.extractNickname(buf1);
                        	String devicePort = PacketCodec.extractPort(buf1);                       	
                        	String deviceURL = "http://" + deviceIP;
                        	AppLog.log("    接收数据... 验证  IP  " + deviceIP + "   nickname=" + recvDeviceNickname);
                        	// A nickname containing No1 is accepted with no further checks. It
                        	// gets port 8000, WebDAV off, and no nickname stored on the
                        	// DeviceInfo.
                        	if(recvDeviceNickname.contains("No1"))
                        	{                        		
                            	DeviceInfo deviceInfo = new DeviceInfo();
                            	deviceInfo.setImageId(R.drawable.no1);
                            	deviceInfo.setIp(deviceIP);
                            	deviceInfo.setPort("8000");
                            	deviceInfo.setUrl(deviceURL);
                            	deviceInfo.setWebdavSupported(false);
                            
                            	// 设置查找到设备标志
                    			this.running = false;
                    			Message message = new Message();
                    			message.what = DeviceFinder.MSG_DEVICE_FOUND;
                    			message.arg1 = 1;
                    			message.obj = deviceInfo;
                    			AppLog.log(" -------11111----aaa-----------   ");
                    			this.finder.handler.sendMessage(message);
                        	}
                        	else
                        	{
                        		// Any other reply needs byte 13 equal to 2, flag bit 2 set and
                        		// byte 57 equal to 5. If any check misses, running stays true and
                        		// listening goes on.
                        		if (PacketCodec.byteAt(buf1, 13) ==  2) 
                        		{ 
                        			if ( cmdRet) 
                        			{
                        				int data = PacketCodec.byteAt(buf1, 57);
                        				if (data == 5) 
                        				{
                        					AppLog.log("    接收到数据... 检查webdav功能...通过  ");
                        					boolean isWebdavSupported = PacketCodec.hasFlag(buf1, 3);
                        					DeviceInfo deviceInfo = new DeviceInfo();
                        					deviceInfo.setNickname(recvDeviceNickname);
                        					// Chooses the icon from model text in the nickname.
                        					// Only all-upper or all-lower case matches.
                        					if(recvDeviceNickname.contains("NW765") || recvDeviceNickname.contains("nw765"))
                        					{
                        						deviceInfo.setImageId(R.drawable.icon_router_nw765);
                        					}
                        					else if(recvDeviceNickname.contains("NW762") || recvDeviceNickname.contains("nw762"))
                        					{
                        						deviceInfo.setImageId(R.drawable.icon_router_nw762);
                        					}
                        					else
                        					{
                        						deviceInfo.setImageId(R.drawable.icon_router_other);
                        					}
                        					deviceInfo.setIp(deviceIP);
                        					deviceInfo.setPort(devicePort);
                        					deviceInfo.setUrl(deviceURL);
                        					deviceInfo.setWebdavSupported(isWebdavSupported);

                        					// 设置查找到设备标志
                        					this.running = false;
                        					Message message = new Message();
                        					message.what = DeviceFinder.MSG_DEVICE_FOUND;
                        					message.arg1 = 1;
                        					message.obj = deviceInfo;
                        					AppLog.log(" -------2222-----bbb----------   ");
                        					this.finder.handler.sendMessage(message);
                        					AppLog.log("    封装 数据... 通知发送  ");
                        				}
                        			}
                        		}
                        	}
                        }
                    }
                } 
                catch (SocketException e2) 
                {
                	// Also reached when stop() closes the socket during a receive; running is then
                	// false and the loop ends.
                	Log.e("L", "receive SocketException SocketException");
                } 
                catch (IOException e4) 
                {
                	e4.printStackTrace();
                    Log.e("L", "receive SocketException IOException");
                } 
                catch (NullPointerException e5) 
                {
                	// Covers a null socket after its creation failed. The pass is dropped and the
                	// loop continues.
                	Log.e("L", "receive SocketException NullPointerException");
				}
            }
			while (this.running);
	
			// Stopping, by an accepted reply or by stop(), skips any remaining attempts.
			if (!this.running) 
			{
				break;
			}
		} 
		else if (!NetworkUtil.isNetworkConnected(this.finder.context)) { break; }
	}
	// Still true only if no attempt accepted a reply and the search was not stopped.
	if (this.running) 
	{
		Message message = new Message();
		message.what = DeviceFinder.MSG_DEVICE_FOUND;
		message.obj = null;
		this.finder.handler.sendMessage(message);
	}
	// Closes the socket on both outcomes of the search.
	stop();
	return null;
}


/**
 * 停止查找
 */
public final void stop() 
{
	// Cleared before the close, so a loop whose receive throws on the closed socket finds running
	// false and exits.
	this.running = false;
	try 
	{
		// socket is null when its creation failed.
		if (this.socket != null) 
		{
			this.socket.close();
		}
	} 
	catch (Exception e) 
	{
		Log.w("L", "TaskFind stop error");
	}
}


/**
 * 后台执行设备搜索
 */
@Override
protected final Object doInBackground(Object... arg0) 
{
	// The result is always null; results reach the listener only through handler messages.
	return search();
}


/**
 * 任务准备状态
 */
@Override
protected final void onPreExecute() 
{
	super.onPreExecute();
}
}
