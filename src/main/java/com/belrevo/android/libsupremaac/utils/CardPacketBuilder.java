/*
 * Builds the byte packets sent to a device for a CardData2 record, in one of two forms chosen by
 * CARD_ENCODING_TYPE. The keyed forms first call getEncryptKey, which makes a fresh ECC key pair
 * and derives a shared secret from the device's public key. They then AES-encrypt a layout of
 * length-prefixed fields under the first 16 secret bytes and put the app public key in front. The
 * plain form XORs the hex card data with an OTP keyed by the padded serial number. buildCardData
 * returns the keyed field layout unencrypted, with the OTP keyed by a key the caller supplies.
 */
package com.belrevo.android.libsupremaac.utils;

import card.CardData2;

import java.util.Arrays;
import java.util.HashMap;

public class CardPacketBuilder {

	public static String logTag = "CardPacketBuilder";
	public static CardPacketBuilder instance = null;

	public CardPacketBuilder () {
		// runs one key derivation on zero-filled buffers
		CryptoUtil.deriveSharedSecret(new byte[40], new byte[21]);
	}

	public static CardPacketBuilder getInstance(){
		if(instance == null) {
			instance = new CardPacketBuilder();
		}
		return instance;
	}

	/**
	 * Returns the map from generateEccKeyPair with a sharedKey entry added, derived from the peer
	 * key and the new private key. Each call makes a new pair, so every packet carries a different
	 * app public key. A null peer key returns null, which the callers dereference inside their try
	 * blocks, so they return null too.
	 */
	public final HashMap getEncryptKey(byte[] firmPubKey){
		if(firmPubKey != null){
			HashMap keyMap = CryptoUtil.generateEccKeyPair();
			byte[] appPubKey = (byte[])keyMap.get("publicKey");
			byte[] genSharedKey = CryptoUtil.deriveSharedSecret(firmPubKey, (byte[])keyMap.get("privateKey"));
			keyMap.put("sharedKey", genSharedKey);

			Logger.logVerbose(logTag, "getEncryptKey" + " : firmwareKey: " + ByteUtils.bytesToHexString(firmPubKey));
			return keyMap;
		}else{
			return null;
		}
	}

	/**
	 * Any exception returns null, for example a non-numeric CARD_ENCODING_TYPE or CARD_DATA_BIT.
	 * publicKey must be non-null even in plain mode, because getEncryptKey runs before the mode is
	 * chosen.
	 */
	public byte[] buildCardPacket(CardData2 cardData, long serverTime, byte[] publicKey, byte[] serialNumber){
		try{
			int encodingType = Integer.parseInt(cardData.getField("CARD_ENCODING_TYPE"));

			HashMap keyMap = getEncryptKey(publicKey);
			byte[] genSharedKey = (byte[])keyMap.get("sharedKey");
			byte[] appPubKey = (byte[])keyMap.get("publicKey");
			byte[] aesKey = Arrays.copyOfRange(genSharedKey, 0, 16);

			// A card with tomInfo yields no packet; this check runs after the key pair has already
			// been made.
			if (cardData.tomInfo != null) {
				return null;
			}

			if (encodingType != 0) {
				byte[] encCardData = null;
				byte[] append = null;

				byte[] cType = ByteUtils.intToSingleByte(Integer.parseInt(cardData.getField("CARD_ENCODING_TYPE")));
				byte[] cTypeSize = ByteUtils.intToSingleByte(cType.length);
				
				// Worked example: CARD_DATA_BIT "26" has 2 characters, so this count is 2/256+1 =
				// 1, and dataBits below is 26/8 = 3.
				byte[] dataBitsSize = ByteUtils.intToSingleByte(
						cardData.getField("CARD_DATA_BIT").length() / 256 + 1
						);
				byte[] dataBits = ByteUtils.intToSingleByte(Integer.parseInt(cardData.getField("CARD_DATA_BIT")) / 8);

				// The seven strings are joined with no separator and encoded in the platform
				// default charset; appendSize holds the resulting byte count.
				append = (
						cardData.getField("CARD_DATA") +
						cardData.getField("START_DATE_EPOCH") +
						cardData.getField("END_DATE_EPOCH") +
						cardData.getField("REFRESH") +
						cardData.getField("CARD_DATA_BIT") +
						cardData.getField("CARD_ENCODING_TYPE") +
						cardData.getField("FORMAT_CODE")
						).getBytes();

				byte[] appendSize = ByteUtils.intToSingleByte(append.length);
				byte[] signature = cardData.getSignature();

				byte[] signSize = ByteUtils.intToSingleByte(signature.length);
				// The OTP from the AES key and the server time is cut to an int, turned into bytes
				// and reversed in order.
				byte[] client_OTP = ByteUtils.reverse(ByteUtils.intToBytes((int) OtpProvider.getInstance().getOtp(aesKey, serverTime)));
				byte[] OTPSize = ByteUtils.intToSingleByte(client_OTP.length);
				
				encCardData = ByteUtils.concat(
						cTypeSize,
						cType,
						dataBitsSize,
						dataBits,
						appendSize,
						append,
						signSize,
						signature,
						OTPSize,
						client_OTP
						);

				// The same 16-byte array is passed as both key arguments.
				byte[] encrypt_Data2 = CryptoUtil.encryptAes(encCardData, aesKey, aesKey);

				// The app public key travels in the clear ahead of the ciphertext, so the device
				// has the key it needs to derive the same secret.
				byte[] cardPacket = ByteUtils.concat(
						appPubKey,
						encrypt_Data2
						);

				// encCardData[0] is the length byte of the type field; any value other than 1 is
				// only logged, and the packet is still returned.
				if(encCardData[0] != 0x01){
					Logger.logError(logTag, "Invalid read data");
				}
				Logger.logError(logTag+"20201209@", "Encrypted Card !! card encrypt flow action");
				Logger.logVerbose(logTag, "cardPacket Build" + " : " + encCardData.length + " bytes");
				return cardPacket;

			}else{
				// Plain mode (0): the card data is XORed with the OTP of the server time
				byte[] cardData_Plain = ByteUtils.hexToBytes(cardData.getField("CARD_DATA"));				
				Logger.logError(logTag+"20201209@", "card length : "+cardData_Plain.length + ", PacketBuilder time : " + serverTime +", serial : " + ByteUtils.bytesToHexString(serialNumber));
				
				// pad the serial number to 16 bytes
				byte[] forcedSerial = new byte[16];
				// A serial longer than 16 bytes throws, and the method returns null; a shorter
				// serial leaves trailing zero bytes.
				for(int i=0; i<serialNumber.length; i++) {
					forcedSerial[i] = serialNumber[i];
				}
				byte[] reversedOTP = ByteUtils.reverse(ByteUtils.intToBytes((int) OtpProvider.getInstance().getOtp(forcedSerial, serverTime)));
 
				//otp xor
				int xorIndex = 0;
				byte[] encryptKey = reversedOTP;
				byte[] convertCardData = new byte[cardData_Plain.length];
				// The XOR cycles through the OTP bytes: with a 4-byte OTP, data byte 4 uses OTP
				// byte 0 again, because xorIndex wraps after index 3.
				for(int i=0; i<cardData_Plain.length; i++){
					convertCardData[i] = (byte)(cardData_Plain[i] ^ encryptKey[xorIndex++]);
					if(xorIndex == encryptKey.length){
						xorIndex = 0;
					}
				}

				//Mode:1byte
				byte[] sessionMode = {0x00};
				// Plain packet: a mode byte of 0, the OTP in the clear, then the XORed data.
				byte[] cardPacket = ByteUtils.concat(
						sessionMode,
						reversedOTP,
						convertCardData
						);
				return cardPacket;
			}

		}catch (Exception e){
			Logger.logInfo(logTag, "cardPacket Build failure : " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Nothing is caught here, so parse failures propagate to the caller; the OTP is keyed by key
	 * directly, and the result is not encrypted.
	 */
	public byte[] buildCardData(long serverTime, byte[] key, CardData2 cardData){
		
		byte[] encCardData = null;
		byte[] append = null;
		
		byte[] cType = ByteUtils.intToSingleByte(Integer.parseInt(cardData.getField("CARD_ENCODING_TYPE")));
		byte[] cTypeSize = ByteUtils.intToSingleByte(cType.length);
		
		byte[] dataBitsSize = ByteUtils.intToSingleByte(
				cardData.getField("CARD_DATA_BIT").length() / 256 + 1
				);
		byte[] dataBits = ByteUtils.intToSingleByte(Integer.parseInt(cardData.getField("CARD_DATA_BIT")) / 8);

		append = (
				cardData.getField("CARD_DATA") +
				cardData.getField("START_DATE_EPOCH") +
				cardData.getField("END_DATE_EPOCH") +
				cardData.getField("REFRESH") +
				cardData.getField("CARD_DATA_BIT") +
				cardData.getField("CARD_ENCODING_TYPE") +
				cardData.getField("FORMAT_CODE")
				).getBytes();

		byte[] appendSize = ByteUtils.intToSingleByte(append.length);
		byte[] signature = cardData.getSignature();

		byte[] signSize = ByteUtils.intToSingleByte(signature.length);
		byte[] reversedOTP = ByteUtils.reverse(ByteUtils.intToBytes((int) OtpProvider.getInstance().getOtp(key, serverTime)));
		byte[] OTPSize = ByteUtils.intToSingleByte(reversedOTP.length);
		
		encCardData = ByteUtils.concat(
				cTypeSize,
				cType,
				dataBitsSize,
				dataBits,
				appendSize,
				append,
				signSize,
				signature,
				OTPSize,
				reversedOTP
				);
		return encCardData;
	}



	// Encrypted card packet without an OTP part
	public byte[] buildKeyedCardPacket(CardData2 cardData, byte[] publicKey){
		// Uses the keyed layout of buildCardPacket without the OTP length and value, and skips the
		// tomInfo check; any exception returns null.
		try {
			HashMap keyMap = getEncryptKey(publicKey);
			byte[] genSharedKey = (byte[])keyMap.get("sharedKey");
			byte[] appPubKey = (byte[])keyMap.get("publicKey");

			Logger.logVerbose(logTag, "app pubkey : " + ByteUtils.bytesToHexString(appPubKey));
			byte[] aesKey = Arrays.copyOfRange(genSharedKey, 0, 16);

			byte[] cType = ByteUtils.intToSingleByte(Integer.parseInt(cardData.getField("CARD_ENCODING_TYPE")));
			byte[] cTypeSize = ByteUtils.intToSingleByte(cType.length);
			
			byte[] dataBitsSize = ByteUtils.intToSingleByte(
					cardData.getField("CARD_DATA_BIT").length() / 256 + 1
					);
			byte[] dataBits = ByteUtils.intToSingleByte(Integer.parseInt(cardData.getField("CARD_DATA_BIT")) / 8);

			byte[] append = (
					cardData.getField("CARD_DATA") +
					cardData.getField("START_DATE_EPOCH") +
					cardData.getField("END_DATE_EPOCH") +
					cardData.getField("REFRESH") +
					cardData.getField("CARD_DATA_BIT") +
					cardData.getField("CARD_ENCODING_TYPE") +
					cardData.getField("FORMAT_CODE")
					).getBytes();

			byte[] appendSize = ByteUtils.intToSingleByte(append.length);

			byte[] signature = cardData.getSignature();
			byte[] signSize = ByteUtils.intToSingleByte(signature.length);

			byte[] encCardData = ByteUtils.concat(
					cTypeSize,
					cType,
					dataBitsSize,
					dataBits,
					appendSize,
					append,
					signSize,
					signature
					);

			byte[] encrypt_Data  = CryptoUtil.encryptAes(encCardData, aesKey, aesKey);
			Logger.logVerbose(logTag, "enc data: " + ByteUtils.bytesToHexString(encrypt_Data));

			byte[] cardPacket = ByteUtils.concat(
					appPubKey,
					encrypt_Data
					);

			if(encCardData[0] != 0x01){
				Logger.logError(logTag, "Invalid read data");
			}
			return cardPacket;
		}catch (Exception e) {
			Logger.logInfo(logTag, "cardPacket Build failure : " + e.getMessage());
			return null;
		}
	}
}
