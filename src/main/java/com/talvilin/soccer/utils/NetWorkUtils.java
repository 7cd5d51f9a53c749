/*
 * Finds a non-loopback IPv4 address of this device as dotted text by walking each network
 * interface and each of its addresses in enumeration order, and returns the first match. A lazily
 * created shared instance serves callers.
 */
package com.talvilin.soccer.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetWorkUtils {
	private static NetWorkUtils instance = null;
	
	public static NetWorkUtils getInstance() 
	{
		if(instance == null) {
			instance = new NetWorkUtils();
		}
		return instance;
	}
	
	public String getPsdnIp()
    {
        try
        {   
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();)
            {   
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();)
                {   
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {   
                        // IPv6 addresses are passed over, so a host with only IPv6 and loopback
                        // addresses yields an empty string.
                        if(inetAddress instanceof Inet4Address)
                        {   
                            return inetAddress.getHostAddress();
                        }   
                    }   
                }   
            }   
        }   
        catch (Exception ex)
        {   
        }   
        // Reached when nothing matched or the enumeration threw.
        return "";
    }
}
