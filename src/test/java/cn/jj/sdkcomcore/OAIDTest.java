package cn.jj.sdkcomcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jj.channel.ChannelTestApp;
import cn.jj.channel.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.JJPlatformServer;

/** The device OAID from the MSA SDK, only in a build whose init.properties has "oaid_enable":"1". */
@RunWith(RobolectricTestRunner.class)
public class OAIDTest {
    public static class OaidApp extends ChannelTestApp {
        public OaidApp() {
            super("{\"channel\":102,\"oaid_enable\":\"1\"}");
        }
    }

    /** The game also ships its MSA certificate, assets/msacerts/&lt;package&gt;.cert.pem. */
    public static class OaidCertApp extends OaidApp {
        @Override
        protected void attachBaseContext(Context base) {
            try {
                addAsset(base, "msacerts/" + base.getPackageName() + ".cert.pem",
                        "-----BEGIN CERTIFICATE-----\nMSA\n-----END CERTIFICATE-----\n");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.attachBaseContext(base);
        }
    }

    @Test
    @Config(application = OaidCertApp.class)
    public void oaidComesFromTheMsaSdkUnlessTheGameSetsOne() {
        GameHost game = new GameHost().initAndLogin();
        String oaid = game.sdk.getOAID();
        assertTrue(oaid, oaid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(0, game.sdk.setOAID("oaid-of-the-game"));
        assertEquals("oaid-of-the-game", game.sdk.getOAID());
    }

    @Test
    @Config(application = OaidApp.class)
    public void withoutCertificateTheEmptyReasonIsUploaded() throws Exception {
        int before = JJPlatformServer.exceptions().size();
        GameHost game = new GameHost().initAndLogin();
        // uploaded with the activation, 2 s after the device-info reply
        GameHost.await(() -> JJPlatformServer.exceptions().lastIndexOf("{\"OAIDEmptyReason\":\"syncCertErr\"}") >= before);
        assertEquals("", game.sdk.getOAID());
    }

    @Test
    @Config(application = PlatformServicesTest.App.class)
    public void oaidIsOffUnlessInitPropertiesEnablesIt() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.setOAID("oaid-of-the-game");
        assertEquals("", game.sdk.getOAID());
    }
}
