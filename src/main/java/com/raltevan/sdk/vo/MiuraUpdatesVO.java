/*
 * Holds a bundle of update payloads and their metadata as a plain value object that Jackson can
 * map to and from JSON and that Java serialization can write out. Most payloads come as a trio of
 * fields: a name, the raw bytes and a file extension, for fourteen components from miuraOSUpdate
 * through cfgFile. Three groups, OS, MPI and CFG, also carry a float size and a version string,
 * and release text exists for OS, RKI, MPI and CFG. Every field is public and also has a plain
 * getter and setter with no checks, so state can be read or written either way and no call order
 * is required.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so a payload carrying
 * extra keys still maps onto the fields that do match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MiuraUpdatesVO extends BaseVO implements Serializable {
	/**
	 * Java serialization compares this value when reading a stream; changing it makes instances
	 * serialized under the old value fail to load with an InvalidClassException.
	 */
	public static final long serialVersionUID = 4299597521160172950L;

	/**
	 * Reference fields stay null until set, so a component missing from the input is null, not an
	 * empty string or an empty array.
	 */
	public String miuraOSUpdateName;
	/**
	 * The array is held by reference, so the bytes a caller passes in or reads out are the same
	 * array this object keeps.
	 */
	public byte[] miuraOSUpdate;
	public String miuraOSName;
	public byte[] miuraOS;
	public String miuraMPIName;
	public byte[] miuraMPI;
	/**
	 * The MPI payload has Conf and INST companions, each with its own name, bytes and extension;
	 * all three are set and read independently.
	 */
	public String miuraMPIConfName;
	public byte[] miuraMPIConf;
	public String miuraMPIINSTName;
	public byte[] miuraMPIINST;
	public String miuraEMVName;
	public byte[] miuraEMV;
	public String miuraEMVFALLBACKName;
	public byte[] miuraEMVFALLBACK;
	/**
	 * The CAPKEYS payload and its SIG counterpart are separate fields; nothing here links one to
	 * the other or checks that both are present.
	 */
	public String miuraCAPKEYSName;
	public byte[] miuraCAPKEYS;
	public String miuraCAPKEYSSIGName;
	public byte[] miuraCAPKEYSSIG;
	/**
	 * The four DOL payloads, AACDOL, TDOL, TCDOL and TRMDOL, follow the same name, bytes and
	 * extension pattern as the fields above.
	 */
	public String miuraAACDOLName;
	public byte[] miuraAACDOL;
	public String miuraTDOLName;
	public byte[] miuraTDOL;
	public String miuraTCDOLName;
	public byte[] miuraTCDOL;
	public String miuraTRMDOLName;
	public byte[] miuraTRMDOL;
	/**
	 * The configuration file uses the same name, bytes and extension pattern but without the miura
	 * prefix.
	 */
	public String cfgFileName;
	public byte[] cfgFileData;
	/**
	 * Release text exists for RKI as well, although RKI has no matching payload, size or version
	 * field here.
	 */
	public String OSReleaseInfo;
	public String RKIReleaseInfo;
	public String MPIReleaseInfo;
	public String CFGReleaseInfo;
	public String model;
	/**
	 * Primitive floats default to 0.0, so a size that was never set reads as zero rather than
	 * null, and callers cannot tell an unset size from a real zero.
	 */
	public float miuraOSSize;
	public float miuraMPISize;
	public float miuraCFGSize;

	/**
	 * Versions are kept as free text; nothing here parses or compares them.
	 */
	public String miuraOSVersion;
	public String miuraMPIVersion;
	public String miuraCFGVersion;

	/**
	 * One extension per payload, in the same order as the name and bytes fields above; nothing
	 * checks that an extension matches its bytes or its name.
	 */
	public String miuraOSUpdateFileExt;
	public String miuraOSFileExt;
	public String miuraMPIFileExt;
	public String miuraMPIConfFileExt;
	public String miuraMPIINSTFileExt;
	public String miuraEMVFileExt;
	public String miuraEMVFALLBACKFileExt;
	public String miuraCAPKEYSFileExt;
	public String miuraCAPKEYSSIGFileExt;
	public String miuraAACDOLFileExt;
	public String miuraTDOLFileExt;
	public String miuraTCDOLFileExt;
	public String miuraTRMDOLFileExt;
	public String cfgFileExt;

	/**
	 * Getters hand back the stored value as is, with no defaulting, so an unset field comes back
	 * as null.
	 */
	public String getCFGReleaseInfo() {
		return CFGReleaseInfo;
	}

	/**
	 * Returns the live array rather than a copy; writing into the result changes this object's
	 * data.
	 */
	public byte[] getCfgFileData() {
		return cfgFileData;
	}

	public String getCfgFileExt() {
		return cfgFileExt;
	}

	public String getCfgFileName() {
		return cfgFileName;
	}

	public String getMPIReleaseInfo() {
		return MPIReleaseInfo;
	}

	public byte[] getMiuraAACDOL() {
		return miuraAACDOL;
	}

	public String getMiuraAACDOLFileExt() {
		return miuraAACDOLFileExt;
	}

	public String getMiuraAACDOLName() {
		return miuraAACDOLName;
	}

	public byte[] getMiuraCAPKEYS() {
		return miuraCAPKEYS;
	}

	public String getMiuraCAPKEYSFileExt() {
		return miuraCAPKEYSFileExt;
	}

	public String getMiuraCAPKEYSName() {
		return miuraCAPKEYSName;
	}

	public byte[] getMiuraCAPKEYSSIG() {
		return miuraCAPKEYSSIG;
	}

	public String getMiuraCAPKEYSSIGFileExt() {
		return miuraCAPKEYSSIGFileExt;
	}

	public String getMiuraCAPKEYSSIGName() {
		return miuraCAPKEYSSIGName;
	}

	public float getMiuraCFGSize() {
		return miuraCFGSize;
	}

	public String getMiuraCFGVersion() {
		return miuraCFGVersion;
	}

	public byte[] getMiuraEMV() {
		return miuraEMV;
	}

	public byte[] getMiuraEMVFALLBACK() {
		return miuraEMVFALLBACK;
	}

	public String getMiuraEMVFALLBACKFileExt() {
		return miuraEMVFALLBACKFileExt;
	}

	public String getMiuraEMVFALLBACKName() {
		return miuraEMVFALLBACKName;
	}

	public String getMiuraEMVFileExt() {
		return miuraEMVFileExt;
	}

	public String getMiuraEMVName() {
		return miuraEMVName;
	}

	public byte[] getMiuraMPI() {
		return miuraMPI;
	}

	public byte[] getMiuraMPIConf() {
		return miuraMPIConf;
	}

	public String getMiuraMPIConfFileExt() {
		return miuraMPIConfFileExt;
	}

	public String getMiuraMPIConfName() {
		return miuraMPIConfName;
	}

	public String getMiuraMPIFileExt() {
		return miuraMPIFileExt;
	}

	public byte[] getMiuraMPIINST() {
		return miuraMPIINST;
	}

	public String getMiuraMPIINSTFileExt() {
		return miuraMPIINSTFileExt;
	}

	public String getMiuraMPIINSTName() {
		return miuraMPIINSTName;
	}

	public String getMiuraMPIName() {
		return miuraMPIName;
	}

	public float getMiuraMPISize() {
		return miuraMPISize;
	}

	public String getMiuraMPIVersion() {
		return miuraMPIVersion;
	}

	public byte[] getMiuraOS() {
		return miuraOS;
	}

	public String getMiuraOSFileExt() {
		return miuraOSFileExt;
	}

	public String getMiuraOSName() {
		return miuraOSName;
	}

	public float getMiuraOSSize() {
		return miuraOSSize;
	}

	public byte[] getMiuraOSUpdate() {
		return miuraOSUpdate;
	}

	public String getMiuraOSUpdateFileExt() {
		return miuraOSUpdateFileExt;
	}

	public String getMiuraOSUpdateName() {
		return miuraOSUpdateName;
	}

	public String getMiuraOSVersion() {
		return miuraOSVersion;
	}

	public byte[] getMiuraTCDOL() {
		return miuraTCDOL;
	}

	public String getMiuraTCDOLFileExt() {
		return miuraTCDOLFileExt;
	}

	public String getMiuraTCDOLName() {
		return miuraTCDOLName;
	}

	public byte[] getMiuraTDOL() {
		return miuraTDOL;
	}

	public String getMiuraTDOLFileExt() {
		return miuraTDOLFileExt;
	}

	public String getMiuraTDOLName() {
		return miuraTDOLName;
	}

	public byte[] getMiuraTRMDOL() {
		return miuraTRMDOL;
	}

	public String getMiuraTRMDOLFileExt() {
		return miuraTRMDOLFileExt;
	}

	public String getMiuraTRMDOLName() {
		return miuraTRMDOLName;
	}

	public String getModel() {
		return model;
	}

	public String getOSReleaseInfo() {
		return OSReleaseInfo;
	}

	public String getRKIReleaseInfo() {
		return RKIReleaseInfo;
	}

	/**
	 * The parameter differs from the capitalised field only in case, so the plain assignment
	 * reaches the field without needing this.
	 */
	public void setCFGReleaseInfo(String cFGReleaseInfo) {
		CFGReleaseInfo = cFGReleaseInfo;
	}

	/**
	 * Stores the caller's array itself; later changes made by the caller show through
	 * getCfgFileData.
	 */
	public void setCfgFileData(byte[] cfgFileData) {
		this.cfgFileData = cfgFileData;
	}

	public void setCfgFileExt(String cfgFileExt) {
		this.cfgFileExt = cfgFileExt;
	}

	public void setCfgFileName(String cfgFileName) {
		this.cfgFileName = cfgFileName;
	}

	public void setMPIReleaseInfo(String mPIReleaseInfo) {
		MPIReleaseInfo = mPIReleaseInfo;
	}

	public void setMiuraAACDOL(byte[] miuraAACDOL) {
		this.miuraAACDOL = miuraAACDOL;
	}

	public void setMiuraAACDOLFileExt(String miuraAACDOLFileExt) {
		this.miuraAACDOLFileExt = miuraAACDOLFileExt;
	}

	public void setMiuraAACDOLName(String miuraAACDOLName) {
		this.miuraAACDOLName = miuraAACDOLName;
	}

	public void setMiuraCAPKEYS(byte[] miuraCAPKEYS) {
		this.miuraCAPKEYS = miuraCAPKEYS;
	}

	public void setMiuraCAPKEYSFileExt(String miuraCAPKEYSFileExt) {
		this.miuraCAPKEYSFileExt = miuraCAPKEYSFileExt;
	}

	public void setMiuraCAPKEYSName(String miuraCAPKEYSName) {
		this.miuraCAPKEYSName = miuraCAPKEYSName;
	}

	public void setMiuraCAPKEYSSIG(byte[] miuraCAPKEYSSIG) {
		this.miuraCAPKEYSSIG = miuraCAPKEYSSIG;
	}

	public void setMiuraCAPKEYSSIGFileExt(String miuraCAPKEYSSIGFileExt) {
		this.miuraCAPKEYSSIGFileExt = miuraCAPKEYSSIGFileExt;
	}

	public void setMiuraCAPKEYSSIGName(String miuraCAPKEYSSIGName) {
		this.miuraCAPKEYSSIGName = miuraCAPKEYSSIGName;
	}

	/**
	 * Any float is accepted, including negative values or NaN.
	 */
	public void setMiuraCFGSize(float miuraCFGSize) {
		this.miuraCFGSize = miuraCFGSize;
	}

	public void setMiuraCFGVersion(String miuraCFGVersion) {
		this.miuraCFGVersion = miuraCFGVersion;
	}

	public void setMiuraEMV(byte[] miuraEMV) {
		this.miuraEMV = miuraEMV;
	}

	public void setMiuraEMVFALLBACK(byte[] miuraEMVFALLBACK) {
		this.miuraEMVFALLBACK = miuraEMVFALLBACK;
	}

	public void setMiuraEMVFALLBACKFileExt(String miuraEMVFALLBACKFileExt) {
		this.miuraEMVFALLBACKFileExt = miuraEMVFALLBACKFileExt;
	}

	public void setMiuraEMVFALLBACKName(String miuraEMVFALLBACKName) {
		this.miuraEMVFALLBACKName = miuraEMVFALLBACKName;
	}

	public void setMiuraEMVFileExt(String miuraEMVFileExt) {
		this.miuraEMVFileExt = miuraEMVFileExt;
	}

	public void setMiuraEMVName(String miuraEMVName) {
		this.miuraEMVName = miuraEMVName;
	}

	public void setMiuraMPI(byte[] miuraMPI) {
		this.miuraMPI = miuraMPI;
	}

	public void setMiuraMPIConf(byte[] miuraMPIConf) {
		this.miuraMPIConf = miuraMPIConf;
	}

	public void setMiuraMPIConfFileExt(String miuraMPIConfFileExt) {
		this.miuraMPIConfFileExt = miuraMPIConfFileExt;
	}

	public void setMiuraMPIConfName(String miuraMPIConfName) {
		this.miuraMPIConfName = miuraMPIConfName;
	}

	public void setMiuraMPIFileExt(String miuraMPIFileExt) {
		this.miuraMPIFileExt = miuraMPIFileExt;
	}

	public void setMiuraMPIINST(byte[] miuraMPIINST) {
		this.miuraMPIINST = miuraMPIINST;
	}

	public void setMiuraMPIINSTFileExt(String miuraMPIINSTFileExt) {
		this.miuraMPIINSTFileExt = miuraMPIINSTFileExt;
	}

	public void setMiuraMPIINSTName(String miuraMPIINSTName) {
		this.miuraMPIINSTName = miuraMPIINSTName;
	}

	public void setMiuraMPIName(String miuraMPIName) {
		this.miuraMPIName = miuraMPIName;
	}

	public void setMiuraMPISize(float miuraMPISize) {
		this.miuraMPISize = miuraMPISize;
	}

	public void setMiuraMPIVersion(String miuraMPIVersion) {
		this.miuraMPIVersion = miuraMPIVersion;
	}

	public void setMiuraOS(byte[] miuraOS) {
		this.miuraOS = miuraOS;
	}

	public void setMiuraOSFileExt(String miuraOSFileExt) {
		this.miuraOSFileExt = miuraOSFileExt;
	}

	public void setMiuraOSName(String miuraOSName) {
		this.miuraOSName = miuraOSName;
	}

	public void setMiuraOSSize(float miuraOSSize) {
		this.miuraOSSize = miuraOSSize;
	}

	public void setMiuraOSUpdate(byte[] miuraOSUpdate) {
		this.miuraOSUpdate = miuraOSUpdate;
	}

	public void setMiuraOSUpdateFileExt(String miuraOSUpdateFileExt) {
		this.miuraOSUpdateFileExt = miuraOSUpdateFileExt;
	}

	public void setMiuraOSUpdateName(String miuraOSUpdateName) {
		this.miuraOSUpdateName = miuraOSUpdateName;
	}

	public void setMiuraOSVersion(String miuraOSVersion) {
		this.miuraOSVersion = miuraOSVersion;
	}

	public void setMiuraTCDOL(byte[] miuraTCDOL) {
		this.miuraTCDOL = miuraTCDOL;
	}

	public void setMiuraTCDOLFileExt(String miuraTCDOLFileExt) {
		this.miuraTCDOLFileExt = miuraTCDOLFileExt;
	}

	public void setMiuraTCDOLName(String miuraTCDOLName) {
		this.miuraTCDOLName = miuraTCDOLName;
	}

	public void setMiuraTDOL(byte[] miuraTDOL) {
		this.miuraTDOL = miuraTDOL;
	}

	public void setMiuraTDOLFileExt(String miuraTDOLFileExt) {
		this.miuraTDOLFileExt = miuraTDOLFileExt;
	}

	public void setMiuraTDOLName(String miuraTDOLName) {
		this.miuraTDOLName = miuraTDOLName;
	}

	public void setMiuraTRMDOL(byte[] miuraTRMDOL) {
		this.miuraTRMDOL = miuraTRMDOL;
	}

	public void setMiuraTRMDOLFileExt(String miuraTRMDOLFileExt) {
		this.miuraTRMDOLFileExt = miuraTRMDOLFileExt;
	}

	public void setMiuraTRMDOLName(String miuraTRMDOLName) {
		this.miuraTRMDOLName = miuraTRMDOLName;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOSReleaseInfo(String oSReleaseInfo) {
		OSReleaseInfo = oSReleaseInfo;
	}

	public void setRKIReleaseInfo(String rKIReleaseInfo) {
		RKIReleaseInfo = rKIReleaseInfo;
	}

}
