package com.raltevan.sdk.vo;

import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Holds seven files, each in three parallel fields: raw bytes, an int size and a String sum.
 * Nothing in this class checks that a size or sum agrees with its bytes. Unknown JSON keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class FileResponseVO extends BaseVO {
	
	public static final long serialVersionUID = 9130333233057101319L;
	
	public byte[] dukptPinTrFile;
	public byte[] dukptPinTxtFile;
	public byte[] dukptSredTrFile;
	public byte[] dukptSredTxtFile;
	/**
	 * The Hsm fields start with a capital H, but the accessors use Hsm after get/set, so the bean
	 * properties come out as hsmFile, hsmFileSize and hsmFileSum.
	 */
	public byte[] HsmFile;
	public byte[] kbpkRsaFile;
	public byte[] kbpkSigFile;
	
	/**
	 * Sizes default to 0 and sums to null when missing from JSON.
	 */
	public int dukptPinTrFileSize;
	public int dukptPinTxtFileSize;
	public int dukptSredTrFileSize;
	public int dukptSredTxtFileSize;
	public int HsmFileSize;
	public int kbpkRsaFileSize;
	public int kbpkSigFileSize;
	
	public String dukptPinTrFileSum;
	public String dukptPinTxtFileSum;
	public String dukptSredTrFileSum;
	public String dukptSredTxtFileSum;
	public String HsmFileSum;
	public String kbpkRsaFileSum;
	public String kbpkSigFileSum;
	
	/**
	 * @return the dukptPinTrFileSize
	 */
	public int getDukptPinTrFileSize() {
		return dukptPinTrFileSize;
	}
	/**
	 * @return the dukptPinTxtFileSize
	 */
	public int getDukptPinTxtFileSize() {
		return dukptPinTxtFileSize;
	}
	/**
	 * @return the dukptSredTrFileSize
	 */
	public int getDukptSredTrFileSize() {
		return dukptSredTrFileSize;
	}
	/**
	 * @return the dukptSredTxtFileSize
	 */
	public int getDukptSredTxtFileSize() {
		return dukptSredTxtFileSize;
	}
	/**
	 * @return the hsmFileSize
	 */
	public int getHsmFileSize() {
		return HsmFileSize;
	}
	/**
	 * @return the kbpkRsaFileSize
	 */
	public int getKbpkRsaFileSize() {
		return kbpkRsaFileSize;
	}
	/**
	 * @return the kbpkSigFileSize
	 */
	public int getKbpkSigFileSize() {
		return kbpkSigFileSize;
	}
	/**
	 * @return the dukptPinTrFileSum
	 */
	public String getDukptPinTrFileSum() {
		return dukptPinTrFileSum;
	}
	/**
	 * @return the dukptPinTxtFileSum
	 */
	public String getDukptPinTxtFileSum() {
		return dukptPinTxtFileSum;
	}
	/**
	 * @return the dukptSredTrFileSum
	 */
	public String getDukptSredTrFileSum() {
		return dukptSredTrFileSum;
	}
	/**
	 * @return the dukptSredTxtFileSum
	 */
	public String getDukptSredTxtFileSum() {
		return dukptSredTxtFileSum;
	}
	/**
	 * @return the hsmFileSum
	 */
	public String getHsmFileSum() {
		return HsmFileSum;
	}
	/**
	 * @return the kbpkRsaFileSum
	 */
	public String getKbpkRsaFileSum() {
		return kbpkRsaFileSum;
	}
	/**
	 * @return the kbpkSigFileSum
	 */
	public String getKbpkSigFileSum() {
		return kbpkSigFileSum;
	}
	/**
	 * @param dukptPinTrFileSize the dukptPinTrFileSize to set
	 */
	public void setDukptPinTrFileSize(int dukptPinTrFileSize) {
		this.dukptPinTrFileSize = dukptPinTrFileSize;
	}
	/**
	 * @param dukptPinTxtFileSize the dukptPinTxtFileSize to set
	 */
	public void setDukptPinTxtFileSize(int dukptPinTxtFileSize) {
		this.dukptPinTxtFileSize = dukptPinTxtFileSize;
	}
	/**
	 * @param dukptSredTrFileSize the dukptSredTrFileSize to set
	 */
	public void setDukptSredTrFileSize(int dukptSredTrFileSize) {
		this.dukptSredTrFileSize = dukptSredTrFileSize;
	}
	/**
	 * @param dukptSredTxtFileSize the dukptSredTxtFileSize to set
	 */
	public void setDukptSredTxtFileSize(int dukptSredTxtFileSize) {
		this.dukptSredTxtFileSize = dukptSredTxtFileSize;
	}
	/**
	 * @param hsmFileSize the hsmFileSize to set
	 */
	public void setHsmFileSize(int hsmFileSize) {
		this.HsmFileSize = hsmFileSize;
	}
	/**
	 * @param kbpkRsaFileSize the kbpkRsaFileSize to set
	 */
	public void setKbpkRsaFileSize(int kbpkRsaFileSize) {
		this.kbpkRsaFileSize = kbpkRsaFileSize;
	}
	/**
	 * @param kbpkSigFileSize the kbpkSigFileSize to set
	 */
	public void setKbpkSigFileSize(int kbpkSigFileSize) {
		this.kbpkSigFileSize = kbpkSigFileSize;
	}
	/**
	 * @param dukptPinTrFileSum the dukptPinTrFileSum to set
	 */
	public void setDukptPinTrFileSum(String dukptPinTrFileSum) {
		this.dukptPinTrFileSum = dukptPinTrFileSum;
	}
	/**
	 * @param dukptPinTxtFileSum the dukptPinTxtFileSum to set
	 */
	public void setDukptPinTxtFileSum(String dukptPinTxtFileSum) {
		this.dukptPinTxtFileSum = dukptPinTxtFileSum;
	}
	/**
	 * @param dukptSredTrFileSum the dukptSredTrFileSum to set
	 */
	public void setDukptSredTrFileSum(String dukptSredTrFileSum) {
		this.dukptSredTrFileSum = dukptSredTrFileSum;
	}
	/**
	 * @param dukptSredTxtFileSum the dukptSredTxtFileSum to set
	 */
	public void setDukptSredTxtFileSum(String dukptSredTxtFileSum) {
		this.dukptSredTxtFileSum = dukptSredTxtFileSum;
	}
	/**
	 * @param hsmFileSum the hsmFileSum to set
	 */
	public void setHsmFileSum(String hsmFileSum) {
		this.HsmFileSum = hsmFileSum;
	}
	/**
	 * @param kbpkRsaFileSum the kbpkRsaFileSum to set
	 */
	public void setKbpkRsaFileSum(String kbpkRsaFileSum) {
		this.kbpkRsaFileSum = kbpkRsaFileSum;
	}
	/**
	 * @param kbpkSigFileSum the kbpkSigFileSum to set
	 */
	public void setKbpkSigFileSum(String kbpkSigFileSum) {
		this.kbpkSigFileSum = kbpkSigFileSum;
	}
	/**
	 * @return the dukptPinTrFile
	 */
	public byte[] getDukptPinTrFile() {
		// Returns the array itself, not a copy. The same holds for the other byte-array getters
		// and setters.
		return dukptPinTrFile;
	}
	/**
	 * @return the dukptPinTxtFile
	 */
	public byte[] getDukptPinTxtFile() {
		return dukptPinTxtFile;
	}
	/**
	 * @return the dukptSredTrFile
	 */
	public byte[] getDukptSredTrFile() {
		return dukptSredTrFile;
	}
	/**
	 * @return the dukptSredTxtFile
	 */
	public byte[] getDukptSredTxtFile() {
		return dukptSredTxtFile;
	}
	/**
	 * @return the hsmFile
	 */
	public byte[] getHsmFile() {
		return HsmFile;
	}
	/**
	 * @return the kbpkRsaFile
	 */
	public byte[] getKbpkRsaFile() {
		return kbpkRsaFile;
	}
	/**
	 * @return the kbpkSigFile
	 */
	public byte[] getKbpkSigFile() {
		return kbpkSigFile;
	}
	/**
	 * @param dukptPinTrFile the dukptPinTrFile to set
	 */
	public void setDukptPinTrFile(byte[] dukptPinTrFile) {
		this.dukptPinTrFile = dukptPinTrFile;
	}
	/**
	 * @param dukptPinTxtFile the dukptPinTxtFile to set
	 */
	public void setDukptPinTxtFile(byte[] dukptPinTxtFile) {
		this.dukptPinTxtFile = dukptPinTxtFile;
	}
	/**
	 * @param dukptSredTrFile the dukptSredTrFile to set
	 */
	public void setDukptSredTrFile(byte[] dukptSredTrFile) {
		this.dukptSredTrFile = dukptSredTrFile;
	}
	/**
	 * @param dukptSredTxtFile the dukptSredTxtFile to set
	 */
	public void setDukptSredTxtFile(byte[] dukptSredTxtFile) {
		this.dukptSredTxtFile = dukptSredTxtFile;
	}
	/**
	 * @param hsmFile the hsmFile to set
	 */
	public void setHsmFile(byte[] hsmFile) {
		this.HsmFile = hsmFile;
	}
	/**
	 * @param kbpkRsaFile the kbpkRsaFile to set
	 */
	public void setKbpkRsaFile(byte[] kbpkRsaFile) {
		this.kbpkRsaFile = kbpkRsaFile;
	}
	/**
	 * @param kbpkSigFile the kbpkSigFile to set
	 */
	public void setKbpkSigFile(byte[] kbpkSigFile) {
		this.kbpkSigFile = kbpkSigFile;
	}
	/**
	 * Arrays.toString writes every byte as a signed decimal from -128 to 127, so the string grows
	 * with file size. Null arrays print as "null".
	 */
	@Override
	public String toString() {
		return "FileResponseVO [dukptPinTrFile=" + Arrays.toString(dukptPinTrFile) + ", dukptPinTxtFile="
				+ Arrays.toString(dukptPinTxtFile) + ", dukptSredTrFile=" + Arrays.toString(dukptSredTrFile)
				+ ", dukptSredTxtFile=" + Arrays.toString(dukptSredTxtFile) + ", HsmFile=" + Arrays.toString(HsmFile)
				+ ", kbpkRsaFile=" + Arrays.toString(kbpkRsaFile) + ", kbpkSigFile=" + Arrays.toString(kbpkSigFile)
				+ ", dukptPinTrFileSize=" + dukptPinTrFileSize + ", dukptPinTxtFileSize=" + dukptPinTxtFileSize
				+ ", dukptSredTrFileSize=" + dukptSredTrFileSize + ", dukptSredTxtFileSize=" + dukptSredTxtFileSize
				+ ", HsmFileSize=" + HsmFileSize + ", kbpkRsaFileSize=" + kbpkRsaFileSize + ", kbpkSigFileSize="
				+ kbpkSigFileSize + ", dukptPinTrFileSum=" + dukptPinTrFileSum + ", dukptPinTxtFileSum="
				+ dukptPinTxtFileSum + ", dukptSredTrFileSum=" + dukptSredTrFileSum + ", dukptSredTxtFileSum="
				+ dukptSredTxtFileSum + ", HsmFileSum=" + HsmFileSum + ", kbpkRsaFileSum=" + kbpkRsaFileSum
				+ ", kbpkSigFileSum=" + kbpkSigFileSum + "]";
	}
}
