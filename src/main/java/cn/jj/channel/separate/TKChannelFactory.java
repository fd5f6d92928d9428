/*
 * Maps a numeric channel id to an ITKChannel implementation, creating it by reflection from a
 * fully qualified class name so the factory holds no compile-time reference to those classes. Each
 * call builds a new instance. An unknown id logs an error and yields null instead of throwing. A
 * listed id whose class cannot be loaded or instantiated throws the reflective exception out of
 * getSpecChannelManager to the caller.
 */
package cn.jj.channel.separate;

import android.util.Log;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.inter.ITKChannel;

public class TKChannelFactory {

	public TKChannelFactory(){}

	/**
	 * Callers must check for null, which means the id is not listed. A listed id whose class is
	 * absent from the build fails with ClassNotFoundException, and an inaccessible or failing
	 * no-argument constructor fails through newInstance; all of these pass out through the throws
	 * Exception clause.
	 */
	public static ITKChannel getSpecChannelManager(int iChannelID)throws Exception{
		// Stays null only until a case assigns it; every listed case assigns before its break, so
		// null is returned solely through the default branch.
		ITKChannel channel = null;
		// Several ids share one class: 4 and 131 create the same class, as do 7 and 20, 101 and
		// 150, and 102 and 130. A lookup with 20 therefore behaves exactly like one with 7.
		switch (iChannelID) {
			case 10:
				// Each offline id here has an online counterpart 100 higher with the same class
				// suffix: 1 and 101, 2 and 102, 6 and 106, 8 and 108, 10 and 110, 13 and 113. Ids
				// below 100 load only from the offline or merged packages.
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelBaidu").newInstance();
				break;
			case 1:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelOppo").newInstance();
				break;
			case 2:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelVivo").newInstance();
				break;
			case 3:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelHuaWei").newInstance();
				break;
			case 4:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelXiaoMi").newInstance();
				break;
			case 7:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelYYB").newInstance();
				break;
			case 15:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannel360").newInstance();
				break;
			case 20:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelYYB").newInstance();
				break;
			case 8:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelMeizu").newInstance();
				break;
			// One of three ids of 100 or above, with 151 and 132, that load from the merged
			// package rather than the online one.
			case 131:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelXiaoMi").newInstance();
				break;
			case 12:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelSamsung").newInstance();
				break;
			case 113:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelSoGou").newInstance();
				break;
			case 13:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelSoGou").newInstance();
				break;
			case 114:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannel4399").newInstance();
				break;
			case 135:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannel233").newInstance();
				break;
			case 116:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelNubia").newInstance();
				break;
			case 6:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelJinLi").newInstance();
				break;
			case 106:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelJinLi").newInstance();
				break;
			case 138:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelToutiao").newInstance();
				break;
			case 142:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelDouyinZB").newInstance();
				break;
			case 136:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelDouyuZB").newInstance();
				break;
			case 147:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelHeiSha").newInstance();
				break;
			// Id 100 creates the same RalleVia class as ids 156 to 198 and logs the same message.
			case 100:
				LogUtils.logI("TK_FAC","jj channel");
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelRalleVia").newInstance();
				break;
			case 149:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelKuaiShou").newInstance();
				break;
			// ids 156 to 198 all use the JJ world channel
			case 156: case 157: case 158: case 159: case 160:
			case 161: case 162: case 163: case 164: case 165:
			case 166: case 167: case 168: case 169: case 170:
			case 171: case 172: case 173: case 174: case 175:
			case 176: case 177: case 178: case 179: case 180:
			case 181: case 182: case 183: case 184: case 185:
			case 186: case 187: case 188: case 189: case 190:
			case 191: case 192: case 193: case 194: case 195:
			case 196: case 197: case 198:
				// The info log is written before the class is loaded, so it appears even when the
				// reflective call then throws.
				LogUtils.logI("TK_FAC","jj channel");
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelRalleVia").newInstance();
				break;
			// Creates the same class as 101.
			case 150:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelOppo").newInstance();
				break;
			case 151:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelYYBSPA").newInstance();
				break;
			case 152:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelHuYa").newInstance();
				break;
			case 132:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelZiYun").newInstance();
				break;
			case 129:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelBiLiBiLi").newInstance();
				break;
			case 127:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelYinLian").newInstance();
				break;
			case 133:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelDouyu").newInstance();
				break;
			// 102 and 130 fall through to a single creation.
			case 102:
			case 130:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelVivo").newInstance();
				break;
			case 128:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelGameDog").newInstance();
				break;
			case 126:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelLuDaShi").newInstance();
				break;
			case 125:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelZhuoYi").newInstance();
				break;
			case 124:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelSmartisan").newInstance();
				break;
			case 122:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelHuLuXia").newInstance();
				break;
			case 123:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelBaiduHudie").newInstance();
				break;
			case 121:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelMuMu").newInstance();
				break;
			case 110:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelBaidu").newInstance();
				break;
			case 109:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelALi").newInstance();
				break;
			case 111:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelLenovo").newInstance();
				break;
			case 101:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelOppo").newInstance();
				break;
			case 108:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelMeizu").newInstance();
				break;
			case 153:
				channel = (ITKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelHonor").newInstance();
				break;

			// Logs at error level through the platform Log rather than LogUtils, and returns
			// directly instead of reaching the shared return. An id such as 5, or 199 just past
			// the 156 to 198 block, lands here.
			default:
				Log.e("TK_ChannelFactory", "this type (" + iChannelID + ") is no define!");
				return null;
		}

		// Reached only from a matched case, so this is the newly created instance and never null.
		return channel;
	}
}
