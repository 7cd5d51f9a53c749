/*
 * Robolectric checks for the app's entry points other than the main activity. They cover the
 * WeChat callback activity declared in the manifest, the OpenUDID binder service, and the outward
 * IPv4 lookup in NetWorkUtils. The expected answer of that lookup depends on the host machine's
 * network interfaces.
 */
package com.talvilin.soccer.utils;

import static com.talvilin.soccer.Harness.got;
import static com.talvilin.soccer.Harness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;

import com.tencent.tmgp.mjyybsoccer.wxapi.WXEntryActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    @Test
    public void wechatEntryIsDeclaredAndHandsItsIntentToYsdk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo info = context.getPackageManager().getActivityInfo(
                new ComponentName(context, "com.tencent.tmgp.mjyybsoccer.wxapi.WXEntryActivity"), 0);
        // It must be exported so that the WeChat app, running in another process, can start it.
        assertTrue(info.exported);

        int mark = StandIns.calls().size();
        // setClass gives the intent a component, so Robolectric can build the activity from it.
        Intent fromWechat = new Intent("wx.login").setClass(context, WXEntryActivity.class);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).create().get();
        assertTrue(got(mark, "YSDKApi.handleIntent Intent { act=wx.login"));
        // The entry closes itself as soon as it has handed the intent on.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void openUdidServiceAnswersTheStoredId() throws Exception {
        launch();
        Context context = RuntimeEnvironment.getApplication();
        // The service is found by the action in its intent filter, the way OpenUDID clients look
        // it up.
        ResolveInfo found = context.getPackageManager().resolveService(new Intent("org.OpenUDID.GETUDID"), 0);
        assertEquals(TalvilinOpenUDIDService.class.getName(), found.serviceInfo.name);

        IBinder binder = Robolectric.buildService(TalvilinOpenUDIDService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The request is transaction code 1 with one int argument, and the reply must echo that
        // int and then carry the stored UDID.
        data.writeInt(7);
        // Each Parcel is rewound before it is read, because writing leaves its position at the
        // end.
        data.setDataPosition(0);
        binder.transact(1, data, reply, 0);
        reply.setDataPosition(0);
        assertEquals(7, reply.readInt());
        assertEquals(TalvilinOpenUDIDManager.getOpenUDID(), reply.readString());
        // Checked as non-null so that the equality above cannot pass by comparing two nulls.
        assertNotNull(TalvilinOpenUDIDManager.getOpenUDID());
    }

    @Test
    public void psdnIpIsAnOuterIpv4AddressOrEmpty() throws Exception {
        // The host's interfaces are scanned first, since the expected answer depends on whether
        // any non-loopback IPv4 address exists.
        boolean hasOuterIpv4 = false;
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                hasOuterIpv4 |= address instanceof Inet4Address && !address.isLoopbackAddress();
            }
        }
        String ip = NetWorkUtils.getInstance().getPsdnIp();
        if (!hasOuterIpv4) {
            assertEquals("", ip);
            return;
        }
        // getByName on an address literal only parses it, with no DNS lookup.
        InetAddress address = InetAddress.getByName(ip);
        assertTrue(address instanceof Inet4Address);
        assertFalse(address.isLoopbackAddress());
        // The returned address must belong to one of this machine's own interfaces.
        assertNotNull(NetworkInterface.getByInetAddress(address));
    }
}
