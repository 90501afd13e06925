/*
 * Keeps the SDK's settings and its current card in one private Android SharedPreferences file that
 * init opens, under keys that all begin with "SUPREMA_". Getters fall back to fixed defaults when
 * the store is not open, and most of them also do so when a read throws. Setters write through an
 * Editor, and all but clearCardTemplates commit synchronously. A few values are wrapped before
 * they are stored: the grace time, the validity-check time and the site id use AES plus Base64,
 * and the user name and department use CryptoUtil's RSA Base64. Card fields are written under
 * slot-indexed keys by setCardData, and loadCardData rebuilds a CardData2 from them, caches it in
 * the static currentCardData and hands it to SupremaAc.
 */
package com.belrevo.android.libsupremaac;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import ble.BleController;

import card.CardData2;
import card.CardSession;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SupremaPreferences
{
	public final String logTag = "SupremaPreferences";
	public final String prefix = "SUPREMA_";
	/**
	 * Created on the first getInstance call. init returns this static field rather than this, so
	 * init is meant to be called on the object that getInstance hands out.
	 */
	public static SupremaPreferences instance;
	public Context context;
	/**
	 * Null until init runs. Nearly every method tests it first and either returns its default or
	 * does nothing.
	 */
	public SharedPreferences prefs;
	/**
	 * Selects the slot in the per-card key arrays below. init sets it to 0, and setCardData and
	 * loadCardData do nothing when it falls outside 0..cardDataKeys.length-1. With one-element
	 * arrays, only 0 passes that check.
	 */
	public Integer cardIndex;
	/**
	 * The eight key arrays are parallel, one entry per card slot. They must all have the same
	 * length, because setCardData and loadCardData index every array with cardIndex after checking
	 * the bound against cardDataKeys alone.
	 */
	public final String[] cardDataKeys = { prefix + "CARD_CARD_DATA" };
	public final String[] startTimeKeys = { prefix + "CARD__START_TIME" };
	public final String[] endTimeKeys = { prefix + "CARD_END_TIM" };
	public final String[] refreshKeys = { prefix + "CARD_REFRESH" };
	public final String[] cardDataBitKeys = { prefix + "CARD_CARD_DATA_BIT" };
	public final String[] encTypeKeys = { prefix + "CARD_CARD_ENC_TYPE" };
	public final String[] formatCodeKeys = { prefix + "CARD_CARD_FORMAT_CODE" }; //card format
	public final String[] signatureKeys = { prefix + "CARD_CARD_SIGNATURE" };
	/**
	 * Told about module switches by setBleEnabled and setNfcEnabled, which pass "BLE" or "NFC" and
	 * 1 for enabled or 0 for disabled.
	 */
	public SupremaAc.ModuleStateListener statusListener;

	public final String sdkVersionKey = prefix + "SDK_VERSION";

	public final String sensitivityLevelKey = prefix + "SENSITIVITY_LEVEL";
	public final String nfcFlagKey = prefix + "NFC_FLAG";
	public final String bleFlagKey = prefix + "BLE_FLAG";
	public final String backgroundFlagKey = prefix + "BACKGROUND_FLAG";
	public final String guardTimeFlagKey = prefix + "GUARD_TIME_FLAG";
	public final String nfcKeepAliveFlagKey = prefix + "NFC_KEEP_ALIVE_FLAG";
	public final String firstRunKey = prefix + "FIRST_RUN";

	public final String bleAromaFilterKey = prefix + "BLE_AROMA_FILTER";
	public final String deviceRssiRankKey = prefix + "DEVICE_RSSI_RANK";
	public final String vibrationTimeKey = prefix + "VIBRATION_TIME_AT_CERTIFICATION";
	public final String vibrationGuardTimeKey = prefix + "VIBRATION_GUARD_TIME_AT_CERTIFICATION";

	public final String usingNfcBackgroundFlagKey = prefix + "USING_NFC_BACKGROUND_FLAG";
	public final String adminUserEmailKey = prefix + "ADMIN_USER_EMAIL";
	public final String serverTsKey = prefix + "SERVER_TS";
	public final String termsOfServiceKey = prefix + "TERMS_OF_SERVICE";
	public final String appVersionNameCheckKey = prefix + "APP_VERSION_NAME_CHECK";
	public final String migrationAccessDeviceKey = prefix + "MIGRATION_ACCESS_DEVICE";

    public final String cardUserNameKey = prefix + "CARD_USER_NAME";
    public final String cardUserDepartmentKey = prefix + "CARD_USER_DEPARTMENT";
    public final String cardSiteNameKey = prefix + "CARD_SITE_NAME";
    public final String cardStatusKey = prefix + "CARD_STATUS";
    public final String cardStartExpiredDateKey = prefix + "CARD_START_EXPIRED_DATE";
    public final String cardEndExpiredDateKey = prefix + "CARD_END_EXPIRED_DATE";
    public final String cardFormattedIdTypeKey = prefix + "CARD_FORMATTED_ID_TYPE";
    public final String cardFormattedRegisteredDateKey = prefix + "CARD_FORMATTED_REGISTERED_DATE";
    /**
     * Static cache of the card last stored or loaded, shared by every instance. isCardDataLoaded
     * and loadCardData(false) answer from it without reading the store.
     */
    public static CardData2 currentCardData;
    public final String triggerRssiListKey = prefix + "TRIGGER_RSSI_LIST";
    public final String keyBatteryOptionKey = prefix + "KEY_BATTERY_OPTION";
	public final String keyNeedRssiUpdateKey = prefix + "KEY_NEED_RSSI_UPDATE";
	public final String storedFcmTokenKey = prefix + "STORED_FCM_TOKEN";
	public final String cardNameKey = prefix + "CARD_NAME";
	public final String cardDepartmentKey = prefix + "CARD_DEPARTMENT";
	public final String deviceRssiPrefix = prefix + "DEVICE_RSSI_";
	public final float defaultDeviceRssi = -35.0f;
	public final String mitavikPublicKeyKey = prefix + "MITAVIK_LIB_2_0_PUBLIC_KEY";
	public final String lastUsedCardKey = prefix + "LAST_USED_CARD";
	public final String networkDisconnectTimeKey = prefix + "NETWORK_DISCONNECT_TIME";
	public final String lastAcLogIdKey = prefix + "LAST_AC_LOG_ID";
	public final String lastCardStatusKey = prefix + "LAST_CARD_STATUS";
	public final String lastSiteStatusKey = prefix + "LAST_SITE_STATUS";
	public final String whetherUploadFcmTokenKey = prefix + "WHETHER_UPLOAD_FCM_TOKEN";
	public final String usage2faBiometricKey = prefix + "USAGE_2FA_BIOMETRIC";
	public final String usage2faPinKey = prefix + "USAGE_2FA_PIN";
	public final String usage2faPatternKey = prefix + "USAGE_2FA_PATTERN";
    public final String checkSdkValiditySiteIdKey = prefix + "CHECK_SDK_VALIDITY_SITE_ID";
    public final String lastSdkValidityCheckingTimeKey = prefix + "LAST_SDK_VALIDITY_CHECKING_TIME";
    public final String sdkValidityGraceTimeKey = prefix + "SDK_VALIDITY_GRACE_TIME";
	public final String cardTemplateKey = prefix + "CARD_TEMPLATE";

	/**
	 * Serializes the trigger RSSI map to and from the JSON string kept under triggerRssiListKey.
	 */
	public Gson gson = new Gson();

	public SupremaPreferences() {}

	/**
	 * Returns the shared object, creating it on the first call. The new object has no store until
	 * init is called on it.
	 */
	public static SupremaPreferences getInstance()
	{
		if (instance == null) {
			instance = new SupremaPreferences();
		}
		return instance;
	}

	/**
	 * Defaults to true when the flag was never written or the store is not open. It also defaults
	 * to true when getBoolean throws, for example with a ClassCastException if another type was
	 * stored under the key.
	 */
	public boolean isNfcKeepAliveFlag()
	{
		if (prefs != null) {
			try {
				return prefs.getBoolean(nfcKeepAliveFlagKey, true);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return true;
	}

	/**
	 * A value of 0 means no disconnect was recorded. clearNetworkDisconnectTime removes the key,
	 * so later reads return 0. There is no try here, so a type mismatch propagates to the caller.
	 */
	public long getNetworkDisconnectTime()
	{
		if (prefs != null) {
			return prefs.getLong(networkDisconnectTimeKey, 0L);
		}
		return 0L;
	}

	/**
	 * The value is stored as an AES-encrypted decimal string. If the key is absent, decryption
	 * fails (giving "") or the text is not numeric, Long.parseLong throws and the method returns
	 * one day, 24*3600*1000 = 86,400,000 ms. If the store is not open, it returns -1 instead.
	 */
	public long getSdkValidityGraceTime()
	{
        try {
            if (prefs == null) {
                return -1;
            }
            return Long.parseLong(decryptFromBase64(prefs.getString(sdkValidityGraceTimeKey, "")));
        } catch (Exception e) {
            Logger.logInfo(logTag, e.getLocalizedMessage());
        }
        // return default one day
        return 1 * 24 * 3600 * 1000;
	}

	/**
	 * Returns the decrypted site id. It gives "" when the store is not open, and also when
	 * decryptFromBase64 fails, because that method returns "" on failure.
	 */
	public String getCheckSdkValiditySiteId()
	{
		String checkSdkValiditySiteId = "";
		try {
			if (prefs == null) {
				return checkSdkValiditySiteId;
			}
			checkSdkValiditySiteId = decryptFromBase64(prefs.getString(checkSdkValiditySiteIdKey, ""));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return checkSdkValiditySiteId;
	}

	public long getServerTimestamp()
	{
		if (prefs != null) {
			try {
				return prefs.getLong(serverTsKey, 0L);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return 0L;
	}

	/**
	 * Returns an empty map when nothing is stored or parsing throws. Gson is given only the raw
	 * HashMap class, so it does not see the Float value type. It reads JSON numbers as Double; for
	 * example, {"A":-60.0} yields A mapped to the Double -60.0.
	 */
	public HashMap getTriggerRssiList()
	{
		HashMap<String, Float> hashmap = new HashMap<>();
		if (prefs != null) {
			try {
				String s1 = prefs.getString(triggerRssiListKey, "");

				if (!s1.isEmpty()) {
					hashmap = gson.fromJson(s1, hashmap.getClass());
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return hashmap;
	}

	/**
	 * There is no store check. If prefs is null, the resulting NullPointerException is caught and
	 * "" is returned, the same as an absent or undecryptable pattern.
	 */
	public String getUsage2faPattern()
	{
		String usage2faPattern = "";
		try {
			usage2faPattern = decryptFromBase64(prefs.getString(usage2faPatternKey, ""));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return usage2faPattern;
	}

	/**
	 * Same as the pattern getter: the PIN is decrypted with AES, and "" is returned on a null
	 * store, an absent key or a failure.
	 */
	public String getUsage2faPin()
	{
		String usage2faPin = "";
		try {
			usage2faPin = decryptFromBase64(prefs.getString(usage2faPinKey, ""));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return usage2faPin;
	}

	/**
	 * Defaults to false when the flag is absent, the store is not open, or the read throws.
	 */
	public boolean isKeyNeedRssiUpdate()
	{
		try {
			if (prefs != null) {
				return prefs.getBoolean(keyNeedRssiUpdateKey, false);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Written together with the vibration time by setVibrationTimes. Defaults to 0.
	 */
	public long getVibrationGuardTime()
	{
		if (prefs != null) {
			try {
				return prefs.getLong(vibrationGuardTimeKey, 0L);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return 0L;
	}

	/**
	 * Defaults to true, both before setFirstRun(false) has been stored and while the store is not
	 * open.
	 */
	public boolean isFirstRun()
	{
		if (prefs != null) {
			return prefs.getBoolean(firstRunKey, true);
		}
		return true;
	}

	/**
	 * True when either the decrypted PIN or the decrypted pattern is non-empty. The biometric key
	 * is not consulted here.
	 */
	public boolean isUsage2faEnabled()
	{
		return !getUsage2faPin().isEmpty() || !getUsage2faPattern().isEmpty();
	}

	/**
	 * Loads from the store only when the cache is empty. That load can also push the card into
	 * SupremaAc. The method reports whether the cache is set afterwards.
	 */
	public boolean isCardDataLoaded()
	{
		if (currentCardData == null) {
			loadCardData(true);
		}
		return currentCardData != null;
	}

	/**
	 * Removes the eight card-user fields in one commit. setCardData(null) calls it when a card is
	 * cleared.
	 */
	public final void clearCardUserInfo()
	{
		Map<String, Float> map = new HashMap<>();
		if (prefs == null) {
			return;
		}

		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.remove(cardUserNameKey);
		editor.remove(cardUserDepartmentKey);
		editor.remove(cardSiteNameKey);
		editor.remove(cardStatusKey);
		editor.remove(cardStartExpiredDateKey);
		editor.remove(cardEndExpiredDateKey);
		editor.remove(cardFormattedIdTypeKey);
		editor.remove(cardFormattedRegisteredDateKey);
		editor.commit();
	}

	/**
	 * Opens the private "SUPREMA" preferences file and resets the card slot to 0. It must run
	 * before any other method can read or write.
	 */
	public SupremaPreferences init(Context context)
	{
		this.context     = context;
        prefs = this.context.getSharedPreferences("SUPREMA", Context.MODE_PRIVATE);
		cardIndex    = Integer.valueOf(0);
		return instance;
	}

	/**
	 * There is no store check. If prefs is null, the NullPointerException is caught and logged.
	 */
	public void clearCardName()
	{
		try {
            final Editor editor = prefs.edit();
            editor.remove(cardNameKey);
            editor.commit();
		}
		catch (Exception e) {
			Logger.logInfo(logTag, "clearCardName " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Persists the flag, then notifies the listener. The notification still happens when the store
	 * is not open and nothing was saved.
	 */
	public void setBleEnabled(boolean flag)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putBoolean(bleFlagKey, flag);
			editor.commit();
		}
		if (statusListener != null) {
            statusListener.onModuleStateChanged("BLE", !flag ? 0 : 1);
        }
	}

	public void setFirstRun(boolean flag)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putBoolean(firstRunKey, flag);
			editor.commit();
		}
	}

	public void setUsingNfcBackground(boolean flag)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putBoolean(usingNfcBackgroundFlagKey, flag);
			editor.commit();
		}
	}

	/**
	 * Same pattern as setBleEnabled: the flag is stored first, then the listener receives "NFC"
	 * with 1 or 0.
	 */
	public void setNfcEnabled(boolean flag)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putBoolean(nfcFlagKey, flag);
			editor.commit();
		}
		if (statusListener != null) {
            statusListener.onModuleStateChanged("NFC", !flag ? 0 : 1);
        }
	}

	public void setNfcKeepAlive(boolean flag)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putBoolean(nfcKeepAliveFlagKey, flag);
			editor.commit();
		}
	}

	public void setKeyNeedRssiUpdate(boolean flag)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putBoolean(keyNeedRssiUpdateKey, flag);
			editor.commit();
		}
	}

	/**
	 * Encrypts the department with RSA Base64 before storing it. A null department is stored as
	 * null, which SharedPreferences treats as removing the key. Any failure, including a store
	 * that is not open, is logged and nothing is written.
	 */
	public void setCardUserDepartment(String department)
	{
		try {
            String encryptedDept = ((String) (department == null ? null : CryptoUtil.encryptRsaBase64(department)));
            final Editor editor = prefs.edit();
            editor.putString(cardUserDepartmentKey, encryptedDept);
            editor.commit();
		}
		catch (Exception exception) {
			Logger.logInfo(logTag, "setCardUserDepartment " + exception.getMessage());
			exception.printStackTrace();
		}
	}

	/**
	 * Same scheme as setCardUserDepartment: RSA Base64 on write, a null value removes the key, and
	 * failures are only logged.
	 */
	public void setCardUserName(String userName)
	{
		try {
            String encryptedCardUserName = ((String) (userName == null ? null : CryptoUtil.encryptRsaBase64(userName)));
            final Editor editor = prefs.edit();
            editor.putString(cardUserNameKey, encryptedCardUserName);
            editor.commit();
		}
		catch (Exception exception) {
			Logger.logInfo(logTag, "setCardUserName " + exception.getMessage());
			exception.printStackTrace();
		}
	}

	/**
	 * If the read throws, the method returns false without touching the Bluetooth adapter.
	 */
	public boolean isBleEnabled()
	{
		if (prefs != null) {
			boolean flag = false;
			try {
				flag = prefs.getBoolean(bleFlagKey, false);
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			finally {
				
            }
			// Reading an enabled flag also switches Bluetooth on through BleController, so this
			// getter changes state.
			if (flag) {
                BleController.getInstance().enableAdapter();
            }
			return flag;
		}
		return false;
	}

	public void setSdkVersion(String versionStr)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putString(sdkVersionKey, versionStr);
			editor.commit();
		}
	}

	/**
	 * Decrypts and parses the stored time. It returns -1 when the store is not open, the key is
	 * absent, or decryption or parsing fails, so -1 cannot be told apart from "never checked".
	 */
	public long getLastSdkValidityCheckingTime()
	{
		try {
			if (prefs == null) {
				return -1;
			}
			return Long.parseLong(decryptFromBase64(prefs.getString(lastSdkValidityCheckingTimeKey, "")));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Defaults to true when the flag is absent, the store is not open, or the read throws.
	 */
	public boolean isUsingNfcBackground()
	{
		if (prefs != null) {
			try {
				return prefs.getBoolean(usingNfcBackgroundFlagKey, true);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return true;
	}

	/**
	 * Defaults to true, so NFC counts as enabled until setNfcEnabled(false) has been stored.
	 */
	public boolean isNfcEnabled()
	{
		if (prefs != null) {
			try {
				return prefs.getBoolean(nfcFlagKey, true);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return true;
	}

	public String getSdkVersion()
	{
		String sdkVersion = "";
		if (prefs != null) {
			try {
				sdkVersion = prefs.getString(sdkVersionKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				
            }
		}
		return sdkVersion;
	}

	public String getCardFormattedRegisteredDate()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(cardFormattedRegisteredDateKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	public String getCardDepartment()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(cardDepartmentKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	/**
	 * An absent or empty stored value is replaced by the fixed string below. The fallback applies
	 * only when the store is open; otherwise the method returns "".
	 */
	public String getCardEndExpiredDate()
	{
		String s1 = "";
		if (prefs == null) {
			return s1;
		}
		try {
			s1 = prefs.getString(cardEndExpiredDateKey, "");
			if (s1.isEmpty()) {
				s1 = "2562643814219";
			}
		}
		catch (Exception exception) {
            exception.printStackTrace();
		}
		finally {
            }
		return s1;
	}

	public String getCardName()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(cardNameKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	public String getCardSiteName()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(cardSiteNameKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	public String getCardStartExpiredDate()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(cardStartExpiredDateKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	public String getCardStatus()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(cardStatusKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	/**
	 * The stored text is RSA Base64. It is decrypted only when non-empty, so an absent value
	 * returns "" without calling CryptoUtil.
	 */
	public String getCardUserDepartment()
	{
		String s1 = "";
		if (prefs == null) {
			return s1;
		}
		try {
			s1 = prefs.getString(cardUserDepartmentKey, "");
            if (s1 != null && !s1.isEmpty()) {
                s1 = CryptoUtil.decryptRsaBase64(s1);
            }
		}
		catch (Exception exception) {
            exception.printStackTrace();
		}
		finally {
            }
		return s1;
	}

	/**
	 * Mirrors getCardUserDepartment for the name key: decryption happens only for a non-empty
	 * stored value.
	 */
	public String getCardUserName()
	{
		String s1 = "";
		if (prefs == null) {
			return s1;
		}
		try {
			s1 = prefs.getString(cardUserNameKey, "");
            if (s1 != null && !s1.isEmpty()) {
                s1 = CryptoUtil.decryptRsaBase64(s1);
            }
		}
		catch (Exception exception) {
            exception.printStackTrace();
		}
		finally {
            }
		return s1;
	}

	public String getLastUsedCard()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(lastUsedCardKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	public void setServerTimestamp(long timestamp)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putLong(serverTsKey, timestamp);
			editor.commit();
		}
	}

	/**
	 * Encrypts with AES, then Base64-encodes with DEFAULT flags, which insert line breaks that
	 * decode accepts. On failure it returns "", which the numeric getters then reject, so they
	 * return their defaults.
	 */
	public final String encryptToBase64(String value)
	{
		try {
			return Base64.encodeToString(CryptoUtil.encryptAesString(value), Base64.DEFAULT);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The inverse of encryptToBase64: Base64-decode, then AES-decrypt. It returns "" on any
	 * failure, so callers cannot tell a failure apart from an empty stored value.
	 */
	public final String decryptFromBase64(String value)
	{
		try {
			return CryptoUtil.decryptAesString(Base64.decode(value, Base64.DEFAULT));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Removes the biometric, PIN and pattern keys. Each removal is committed on its own, so a
	 * failure part way through leaves the rest in place.
	 */
	public void clearUsage2fa() {
        clearUsage2faBiometric();
        clearUsage2faPin();
        clearUsage2faPattern();
    }

	public void clearUsage2faPin()
	{
		try {
			if (prefs == null) {
				return;
			}
			final Editor editor = prefs.edit();
			editor.remove(usage2faPinKey);
			editor.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearNetworkDisconnectTime()
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.remove(networkDisconnectTimeKey);
            editor.commit();
		}
	}

	public void clearCardDepartment()
	{
		try {
            final Editor editor = prefs.edit();
            editor.remove(cardDepartmentKey);
            editor.commit();
		}
		catch (Exception exception) {
			Logger.logInfo(logTag, "clearCardDepearment " + exception.getMessage());
			exception.printStackTrace();
		}
	}

	public String getCardFormattedIdType()
	{
		String s1 = "";
		if (prefs != null) {
			try {
				s1 = prefs.getString(cardFormattedIdTypeKey, "");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return s1;
	}

	public void setBackgroundFlag(boolean flag)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putBoolean(backgroundFlagKey, flag);
			editor.commit();
		}
	}

	public void setLastUsedCard(String s1)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putString(lastUsedCardKey, s1);
			editor.commit();
		}
	}

	/**
	 * The status is keyed per item as lastCardStatusKey followed by the given suffix, for example
	 * "SUPREMA_LAST_CARD_STATUS" + "7".
	 */
	public void clearLastCardStatus(String s1)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.remove(lastCardStatusKey + s1);
            editor.commit();
		}
	}

	public void clearUsage2faPattern()
	{
		try {
			if (prefs == null) {
				return;
			}
            final Editor editor = prefs.edit();
            editor.remove(usage2faPatternKey);
            editor.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isBackgroundFlag()
	{
		if (prefs != null) {
			try {
				return prefs.getBoolean(backgroundFlagKey, false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
            }
		}
		return false;
	}

	/**
	 * Same per-item scheme as clearLastCardStatus: the key is lastSiteStatusKey followed by the
	 * site id.
	 */
	public void clearLastSiteStatus(String siteId)
	{
		if (prefs != null) {
            final Editor editor = prefs.edit();
            editor.remove(lastSiteStatusKey + siteId);
            editor.commit();
		}
	}

	public void setAdminUserEmail(String adminUserEmail)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putString(adminUserEmailKey, adminUserEmail);
			editor.commit();
		}
	}

	public String getAdminUserEmail() {
        String adminUserEmail = "";
        if (prefs != null) {
            try {
                adminUserEmail = prefs.getString(adminUserEmailKey, "");

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
            }
        }
        return adminUserEmail;
    }

	public void clearUsage2faBiometric()
	{
		try {
			if (prefs == null) {
				return;
			}
			final Editor editor = prefs.edit();
			editor.remove(usage2faBiometricKey);
			editor.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearSdkValidityGraceTime()
	{
		try {
			if (prefs == null) {
				return;
			}
			final Editor editor = prefs.edit();
			editor.remove(sdkValidityGraceTimeKey);
			editor.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks every stored entry and removes each key that contains both cardTemplateKey and tag as
	 * substrings. For example, tag "12" removes "SUPREMA_CARD_TEMPLATE12" and also
	 * "SUPREMA_CARD_TEMPLATE123". An empty tag removes every template. The removals are written
	 * with apply, which saves in the background.
	 */
	public void clearCardTemplates(String tag)
	{
		if (prefs == null) {
			return;
		}
		try {
			Editor editor = prefs.edit();
			Map map = prefs.getAll();
			for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
				String s1 = (String) entry.getKey();
				if (s1.contains(cardTemplateKey) && s1.contains(tag)) {
					editor.remove(s1);
				}
			}
			editor.apply();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The time is stored as an encrypted decimal string; for example, 86400000 becomes "86400000",
	 * then AES, then Base64. getSdkValidityGraceTime reverses this.
	 */
	public void setSdkValidityGraceTime(long time)
	{
        try {
            if (prefs == null) {
                return;
            }
            final Editor editor = prefs.edit();
            editor.putString(sdkValidityGraceTimeKey, encryptToBase64(String.valueOf(time)));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * If serialization throws a JsonParseException, "" is stored, and getTriggerRssiList reads
	 * that back as an empty map.
	 */
	public void setTriggerRssiList(HashMap hashmap)
	{
		if (prefs == null) {
			return;
		}

		String s1 = "";
		try {
			s1 = gson.toJson(hashmap);
		}
		catch (JsonParseException jsonparseexception) {
			jsonparseexception.printStackTrace();
		}

		final Editor editor = prefs.edit();
		editor.putString(triggerRssiListKey, s1);
		editor.commit();
	}

	public void setStatusListener(SupremaAc.ModuleStateListener listener)
	{
		statusListener = listener;
	}

	public void setLastAcLogId(int id)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putInt(lastAcLogIdKey, id);
			editor.commit();
		}
	}

	public void setNetworkDisconnectTime(long mill)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putLong(networkDisconnectTimeKey, mill);
			editor.commit();
		}
	}

	/**
	 * The site id is stored encrypted with AES plus Base64. If encryption fails, "" is stored, and
	 * getCheckSdkValiditySiteId returns it as "".
	 */
	public void setCheckSdkValiditySiteId(String siteId)
	{
		try {
            if (prefs == null) {
                return;
            }
            final Editor editor = prefs.edit();
            editor.putString(checkSdkValiditySiteIdKey, encryptToBase64(siteId));
            editor.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored the same way as the grace time. Read it back with getLastSdkValidityCheckingTime.
	 */
	public void setLastSdkValidityCheckingTime(long time)
	{
        try {
            if (prefs == null) {
                return;
            }
            final Editor editor = prefs.edit();
            editor.putString(lastSdkValidityCheckingTimeKey, encryptToBase64(String.valueOf(time)));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Writes to the slot chosen by cardIndex and does nothing when that index is out of range. A
	 * null card sets all eight fields to "" rather than removing them, so loadCardData then fails
	 * its emptiness check. A null card also clears user info (in its own, earlier commit) and the
	 * cache. A non-null card stores each field's encrypted form and becomes the cache.
	 */
	public void setCardData(CardData2 cardData)
	{
		if (prefs == null || cardIndex.intValue() >= cardDataKeys.length || cardIndex.intValue() < 0) {
			return;
		}

		final Editor editor = prefs.edit();
		if (cardData == null) {
			editor.putString(cardDataKeys[cardIndex.intValue()], "");
			editor.putString(startTimeKeys[cardIndex.intValue()], "");
			editor.putString(endTimeKeys[cardIndex.intValue()], "");
			editor.putString(refreshKeys[cardIndex.intValue()], "");
			editor.putString(cardDataBitKeys[cardIndex.intValue()], "");
			editor.putString(encTypeKeys[cardIndex.intValue()], "");
			editor.putString(formatCodeKeys[cardIndex.intValue()], "");
			editor.putString(signatureKeys[cardIndex.intValue()], "");
			clearCardUserInfo();
			currentCardData = null;
		}
		else {
			editor.putString(cardDataKeys[cardIndex.intValue()], cardData.getEncryptedField("CARD_DATA"));
			editor.putString(startTimeKeys[cardIndex.intValue()], cardData.getEncryptedField("START_DATE_EPOCH"));
			editor.putString(endTimeKeys[cardIndex.intValue()], cardData.getEncryptedField("END_DATE_EPOCH"));
			editor.putString(refreshKeys[cardIndex.intValue()], cardData.getEncryptedField("REFRESH"));
			editor.putString(cardDataBitKeys[cardIndex.intValue()], cardData.getEncryptedField("CARD_DATA_BIT"));
			editor.putString(encTypeKeys[cardIndex.intValue()], cardData.getEncryptedField("CARD_ENCODING_TYPE"));
			editor.putString(formatCodeKeys[cardIndex.intValue()], cardData.getEncryptedField("FORMAT_CODE"));
			editor.putString(signatureKeys[cardIndex.intValue()], cardData.getEncryptedField("SIGNATURE"));
			currentCardData = cardData;
		}
		editor.commit();
        Logger.logError(logTag, "stored card data.");
	}

	/**
	 * Checks the exact key cardTemplateKey + tag, unlike clearCardTemplates, which matches
	 * substrings.
	 */
	public boolean hasCardTemplate(String tag)
	{
		if (prefs == null) {
            return false;
        }
		try {
			return prefs.contains(cardTemplateKey + tag);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the exact key cardTemplateKey + s1. It returns "" when the store is not open, the key
	 * is absent, or the read throws.
	 */
	public String getCardTemplate(String s1)
	{
		if (prefs == null) {
            return "";
        }
		try {
			return prefs.getString((new StringBuilder()).append(cardTemplateKey).append(s1).toString(), "");
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the result of commit, so false means the write did not reach storage. It also
	 * returns false when the store is not open or an exception was caught.
	 */
	public boolean setCardTemplate(String tag, String template)
	{
		try {
			if (prefs == null) {
				return false;
			}
			Editor editor = prefs.edit();
			editor.putString((new StringBuilder()).append(cardTemplateKey).append(tag).toString(), template);
			return editor.commit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * With flag false, or an invalid store or slot, the method returns the cache unchanged.
	 * Otherwise it reads all eight encrypted fields. If any field is null or empty, the previous
	 * cache is returned as it was, which may be null.
	 */
	public CardData2 loadCardData(boolean flag)
	{
		if (!flag) {
			return currentCardData;
		}
		if (prefs == null || cardIndex.intValue() >= cardDataKeys.length || cardIndex.intValue() < 0) {
			return currentCardData;
		}
		String encryptedCardData = prefs.getString(cardDataKeys[cardIndex.intValue()], null);
        String encryptedStartDate = prefs.getString(startTimeKeys[cardIndex.intValue()], null);
        String encryptedEndDate = prefs.getString(endTimeKeys[cardIndex.intValue()], null);
        String encryptedNonce = prefs.getString(refreshKeys[cardIndex.intValue()], null);
        String encryptedCardBit = prefs.getString(cardDataBitKeys[cardIndex.intValue()], null);
        String encryptedEncType = prefs.getString(encTypeKeys[cardIndex.intValue()], null);
        String encryptedFormatCode = prefs.getString(formatCodeKeys[cardIndex.intValue()], null);
        String encryptedSignature = prefs.getString(signatureKeys[cardIndex.intValue()], null);

		if (encryptedCardData == null || encryptedCardData.isEmpty()
				|| encryptedStartDate == null || encryptedStartDate.isEmpty()
				|| encryptedEndDate == null || encryptedEndDate.isEmpty()
				|| encryptedNonce == null || encryptedNonce.isEmpty()
				|| encryptedCardBit == null || encryptedCardBit.isEmpty()
				|| encryptedEncType == null || encryptedEncType.isEmpty()
				|| encryptedFormatCode == null || encryptedFormatCode.isEmpty()
				|| encryptedSignature == null || encryptedSignature.isEmpty()) {
			Logger.logError(logTag, "AcP -LOAD - fail to load card data.");
			return currentCardData;
		}
		else {
            // A full set of fields replaces the cache. The new card is then given to SupremaAc,
            // and the user's CardSession, if one exists, is told to refresh.
            currentCardData = new CardData2(encryptedCardData, encryptedStartDate, encryptedEndDate, encryptedNonce, encryptedCardBit, encryptedEncType, encryptedFormatCode, encryptedSignature, 102);
			SupremaAc supremaAc = SupremaAc.getInstance();
			supremaAc.setCurrentCard(currentCardData, false);
			if (supremaAc.getUserInfo() != null) {
                CardSession cardSession = supremaAc.getUserInfo().getState();
                if (cardSession != null) {
                    cardSession.refreshCardData();
                }
            }
			Logger.logError(logTag, (new StringBuilder()).append("AcP -LOAD - create card_data done card - ").append(currentCardData.toString()).toString());
			return currentCardData;
		}
	}

	/**
	 * Both durations go in one commit, so they are always saved together.
	 */
	public void setVibrationTimes(long vibTime, long vibTimeGuard)
	{
		if (prefs != null) {
			final Editor editor = prefs.edit();
			editor.putLong(vibrationTimeKey, vibTime);
			editor.putLong(vibrationGuardTimeKey, vibTimeGuard);
			editor.commit();
		}
	}

}
