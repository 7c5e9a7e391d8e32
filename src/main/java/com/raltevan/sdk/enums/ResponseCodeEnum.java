/*
 * Defines a fixed table of payment response codes. Each code has a short display text, a longer
 * reason, an app name and a numeric error code. Every constant passes the same five values, in the
 * same order, to the single constructor, which stores them in public final fields that the getters
 * return unchanged. Each constant's name is R followed by its code text, which is the only link
 * from a received code to its entry. toString joins the display text, code and reason into one
 * line.
 */
package com.raltevan.sdk.enums;

/**
 * @category enum
 * 	used to retrieve response codes description
 */
public enum ResponseCodeEnum {
	
	/**
	 * Numbering rule: the numeric code counts up by one in declaration order and is not computed
	 * from the code text. For R00 through R15 it is 100001 plus the code, so R15 gets 100016.
	 * Because no R16 follows, from R17 on it equals 100000 plus the code.
	 */
	R00("PNONE", 100001,"00","TRANSACTION APPROVED","APPROVED"),
	/**
	 * Many reasons repeat word for word across codes. A reason string therefore does not identify
	 * a constant; only code and numeric code do.
	 */
	R01("PNONE", 100002,"01","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),                  
	R02("PNONE", 100003,"02","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),                  
	R03("PNONE", 100004,"03","TRANSACTION DECLINED","MID not configured. Please contact support team."),                                                          
	R04("PNONE", 100005,"04","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),    
	R05("PNONE", 100006,"05","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),    
	R06("PNONE", 100007,"06","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please try after sometime."),
	R07("PNONE", 100008,"07","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),  
	/**
	 * The display message and reason end in a space, as in R09 and R10. The space survives into
	 * toString, which prints "APPROVED VERIFY ID & SIGNATURE  - 08 : APPROVED VERIFY ID &
	 * SIGNATURE " with two spaces before the dash. Exact string comparison on these fields must
	 * include that space.
	 */
	R08("PNONE", 100009,"08","APPROVED VERIFY ID & SIGNATURE ","APPROVED VERIFY ID & SIGNATURE "),
	R09("PNONE", 100010,"09","PLEASE WAIT ","PLEASE WAIT "), 
	R10("PNONE", 100011,"10","APPROVED IN PART ","APPROVED IN PART "), 
	/**
	 * Same display message and reason as R00, so the two are told apart only by code text and
	 * numeric code.
	 */
	R11("PNONE", 100012,"11","TRANSACTION APPROVED","APPROVED"),                
	R12("PNONE", 100013,"12","TRANSACTION DECLINED","Invalid Transaction. Please contact Card Issuer."),                                  
	R13("PNONE", 100014,"13","TRANSACTION DECLINED","Invalid Amount. Please contact support team."),                                                   
	R14("PNONE", 100015,"14","TRANSACTION DECLINED","*Invalid Card. Please contact Card Issuer."),                                  
	R15("PNONE", 100016,"15","TRANSACTION DECLINED","Card Issuer not supported. Please try with different Card."), 
	/**
	 * No constant exists for code 16. Here numeric code 100017 follows the 100016 held by R15.
	 */
	R17("PNONE", 100017,"17","TRANSACTION DECLINED","Customer cancellation."), 
	R18("PNONE", 100018,"18","TRANSACTION DECLINED","Customer Dispute."),             
	R19("PNONE", 100019,"19","TRANSACTION DECLINED","Transaction declined by Card Issuer.Please try again."),                              
	R20("PNONE", 100020,"20","TRANSACTION DECLINED","Invalid Response. Please try again."),     
	/**
	 * The reason is the code repeated as text with a trailing space rather than a message. R32,
	 * R45 to R50, R69, R71 to R73 and R85 follow the same pattern.
	 */
	R21("PNONE", 100021,"21","TRANSACTION DECLINED","RETRY # 21 "),                                                               
	R22("PNONE", 100022,"22","TRANSACTION DECLINED","Suspected Malfunction"), 
	R23("PNONE", 100023,"23","TRANSACTION DECLINED","Unacceptable Transaction Fee"), 
	R24("PNONE", 100024,"24","TRANSACTION DECLINED","File Update not Supported by Receiver"), 
	R25("PNONE", 100025,"25","TRANSACTION DECLINED","Unable to Locate Record on File"), 
	R26("PNONE", 100026,"26","TRANSACTION DECLINED","Duplicate File Update Record"), 
	R27("PNONE", 100027,"27","TRANSACTION DECLINED","File Update Field Edit Error"), 
	R28("PNONE", 100028,"28","TRANSACTION DECLINED","File Update File Locked Out"),  
	R29("PNONE", 100029,"29","TRANSACTION DECLINED","File Update not Successful"),                
	R30("PNONE", 100030,"30","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),                                
	R31("PNONE", 100031,"31","TRANSACTION DECLINED","Bank not Supported by Switch. Please contact support team."),                                                
	R32("PNONE", 100032,"32","TRANSACTION DECLINED","RETRY # 32 "),                                                     
	/**
	 * R54 carries nearly the same reason without the final period. Comparing reasons exactly
	 * treats the two as different texts.
	 */
	R33("PNONE", 100033,"33","TRANSACTION DECLINED","Expired Card."),                                                           
	R34("PNONE", 100034,"34","TRANSACTION DECLINED","Suspected fraud. Transactions declined by Issuer based on Risk Score."),   
	R35("PNONE", 100035,"35","TRANSACTION DECLINED","Transaction declined by Issuer. Please contact support team."),              
	R36("PNONE", 100036,"36","TRANSACTION DECLINED","Restricted Card. Please contact Card Issuer."),                              
	R37("PNONE", 100037,"37","TRANSACTION DECLINED","Transaction declined by Issuer. Please contact support team."),         
	/**
	 * R75 repeats this reason exactly.
	 */
	R38("PNONE", 100038,"38","TRANSACTION DECLINED","Exceeded allowable PIN attempts."),   
	R39("PNONE", 100039,"39","TRANSACTION DECLINED","No Credit account. Please contact Card Issuer."),                            
	R40("PNONE", 100040,"40","TRANSACTION DECLINED","Requested Function not Supported. Please contact Card Issuer."),                       
	R41("PNONE", 100041,"41","TRANSACTION DECLINED","Lost Card."),                                                                    
	R42("PNONE", 100042,"42","TRANSACTION DECLINED","No Universal account. Please contact Card Issuer."),                           
	R43("PNONE", 100043,"43","TRANSACTION DECLINED","Stolen Card."),                                                                  
	R44("PNONE", 100044,"44","TRANSACTION DECLINED","No Investment account. Please contact Card Issuer."),                         
	R45("PNONE", 100045,"45","TRANSACTION DECLINED","RETRY # 45 "),                                           
	R46("PNONE", 100046,"46","TRANSACTION DECLINED","RETRY # 46 "),                                           
	R47("PNONE", 100047,"47","TRANSACTION DECLINED","RETRY # 47 "),                                          
	R48("PNONE", 100048,"48","TRANSACTION DECLINED","RETRY # 48 "),                                           
	R49("PNONE", 100049,"49","TRANSACTION DECLINED","RETRY # 49 "),                                          
	R50("PNONE", 100050,"50","TRANSACTION DECLINED","RETRY # 50 "),
	R51("PNONE", 100051,"51","TRANSACTION DECLINED","Insufficient funds."),                                                       
	R52("PNONE", 100052,"52","TRANSACTION DECLINED","No Checking account. Please contact Card Issuer."),                             
	R53("PNONE", 100053,"53","TRANSACTION DECLINED","No Savings account. Please contact Card Issuer."),                              
	R54("PNONE", 100054,"54","TRANSACTION DECLINED","Expired Card"), 
	R55("PNONE", 100055,"55","TRANSACTION DECLINED","Incorrect PIN"), 
	R56("PNONE", 100056,"56","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),                                                                                    
	R57("PNONE", 100057,"57","TRANSACTION DECLINED","Transaction not Permitted to Cardholder. Please contact Card Issuer."),      
	R58("PNONE", 100058,"58","TRANSACTION DECLINED","Transaction not Permitted to Terminal. Please contact support team."),                                               
	/**
	 * Same reason as R34; R67 and R74 likewise share one reason.
	 */
	R59("PNONE", 100059,"59","TRANSACTION DECLINED","Suspected fraud. Transactions declined by Issuer based on Risk Score."),  
	R60("PNONE", 100060,"60","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),     
	R61("PNONE", 100061,"61","TRANSACTION DECLINED","Exceeds withdrawal amount limits."),                                
	R62("PNONE", 100062,"62","TRANSACTION DECLINED","Restricted Card. Please contact Card Issuer."),                               
	R63("PNONE", 100063,"63","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),                          
	R64("PNONE", 100064,"64","TRANSACTION DECLINED","Transaction declined by Card Issuer.Please try again."),                                 
	R65("PNONE", 100065,"65","TRANSACTION DECLINED","Exceeds withdrawal frequency limit."), 
	R66("PNONE", 100066,"66","TRANSACTION DECLINED","Transaction declined by Card Issuer.Please try again."),   
	R67("PNONE", 100067,"67","TRANSACTION DECLINED","Transactions declined by Issuer based on Risk Score."),                                
	R68("PNONE", 100068,"68","TRANSACTION DECLINED","No response from Card Issuer. Please try again."),   
	R69("PNONE", 100069,"69","TRANSACTION DECLINED","RETRY # 69 "),                                            
	R70("PNONE", 100070,"70","TRANSACTION DECLINED","Transaction declined by Card Issuer.Please try again."),  
	R71("PNONE", 100071,"71","TRANSACTION DECLINED","RETRY # 71 "),                                                 
	R72("PNONE", 100072,"72","TRANSACTION DECLINED","RETRY # 72 "),                                                
	R73("PNONE", 100073,"73","TRANSACTION DECLINED","RETRY # 73 "),   
	R74("PNONE", 100074,"74","TRANSACTION DECLINED","Transactions declined by Issuer based on Risk Score."),                                                          
	R75("PNONE", 100075,"75","TRANSACTION DECLINED","Exceeded allowable PIN attempts."),                     
	R76("PNONE", 100076,"76","TRANSACTION DECLINED","Transaction declined by Card Issuer.Please try again."), 
	R77("PNONE", 100077,"77","TRANSACTION DECLINED","Please try again."),  
	R78("PNONE", 100078,"78","TRANSACTION DECLINED","Transaction declined by Card Issuer."),     
	R79("PNONE", 100079,"79","TRANSACTION DECLINED","Switch connectivity failed."),                                
	R80("PNONE", 100080,"80","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please try again."),                                 
	R81("PNONE", 100081,"81","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please contact Card Issuer."),                               
	R82("PNONE", 100082,"82","TRANSACTION DECLINED","Card network issue. Please try after sometime."),  
	R83("PNONE", 100083,"83","TRANSACTION DECLINED","Unable to verify PIN."),    
	R84("PNONE", 100084,"84","TRANSACTION DECLINED","Response for DCC Card Guard transaction restricted BINs "),   
	R85("PNONE", 100085,"85","TRANSACTION DECLINED","PVT ERROR # 85 "),   
	R86("PNONE", 100086,"86","TRANSACTION DECLINED","Card network is not available. Please try after sometime."),     
	R87("PNONE", 100087,"87","TRANSACTION DECLINED","No Envelope Inserted."),                                                
	R88("PNONE", 100088,"88","TRANSACTION DECLINED","Unable to Dispense."),                                                      
	R89("PNONE", 100089,"89","TRANSACTION DECLINED","TID not configured. Please contact support team."),                                                             
	/**
	 * R86, R90, R92 and R96 all use this reason.
	 */
	R90("PNONE", 100090,"90","TRANSACTION DECLINED","Card network is not available. Please try after sometime."),                                                  
	R91("PNONE", 100091,"91","TRANSACTION DECLINED","Card issuer is not available. Please try after sometime."),                       
	R92("PNONE", 100092,"92","TRANSACTION DECLINED","Card network is not available. Please try after sometime."),                   
	R93("PNONE", 100093,"93","TRANSACTION DECLINED","Transaction cannot be completed. Please contact Card Issuer."),                                  
	R94("PNONE", 100094,"94","TRANSACTION DECLINED","Transaction declined by Card Issuer. Please try again."),     
	R95("PNONE", 100095,"95","TRANSACTION DECLINED","Reconcile Error. Please contact support team."),        
	R96("PNONE", 100096,"96","TRANSACTION DECLINED","Card network is not available. Please try after sometime."),                                       
	R97("PNONE", 100097,"97","TRANSACTION DECLINED","Reconciliation Totals Reset."),                                    
	R98("PNONE", 100098,"98","TRANSACTION DECLINED","MAC Error. Please contact support team."),                             
	R99("PNONE", 100099,"99","TRANSACTION DECLINED","Reserved for National Use."),
	
	/**
	 * Letter codes start here, and the numeric code keeps counting from 100100. From this point on
	 * the number no longer matches the code text.
	 */
	RN7("PNONE", 100100,"N7","TRANSACTION DECLINED","Transaction declined by Card Issuer."),
	/**
	 * Y1, Y3, Z1 and Z3 are the only constants whose display message starts with OFFLINE. Each of
	 * these display messages ends in a space.
	 */
	RY1("PNONE", 100101,"Y1","OFFLINE APPROVED 1 ","EMV transaction - Offline approved by terminal "),     
	RY3("PNONE", 100102,"Y3","OFFLINE APPROVED 3 ","EMV transaction - Unable to go online; Offline approved by terminal "),  
	RZ1("PNONE", 100103,"Z1","OFFLINE DECLINED 1 ","EMV transaction - Offline declined at terminal "), 
	RZ3("PNONE", 100104,"Z3","OFFLINE DECLINED 3 ","EMV transaction - Unable to go online; Offline declined at terminal "), 
	
	/**
	 * Numeric codes continue from 100105 to 100118, and each display message here is TRANSACTION
	 * DECLINED.
	 */
	RE1("PNONE", 100105,"E1","TRANSACTION DECLINED","Transaction declined by Card Issuer."),               
	RE2("PNONE", 100106,"E2","TRANSACTION DECLINED","Transaction declined by Card Issuer."),                          
	RCA("PNONE", 100107,"CA","TRANSACTION DECLINED","Card issuer is not available. Please try after sometime."),          
	RN3("PNONE", 100108,"N3","TRANSACTION DECLINED","Card is not eligible for Cash@POS."),                                 
	RCI("PNONE", 100109,"CI","TRANSACTION DECLINED","Card issuer is not available. Please try after sometime."),    
	RN4("PNONE", 100110,"N4","TRANSACTION DECLINED","Exceeds Cash@POS amount limit."),                   
	RE3("PNONE", 100111,"E3","TRANSACTION DECLINED","Transaction declined by Card Issuer."),                         
	RE4("PNONE", 100112,"E4","TRANSACTION DECLINED","Transaction declined by Card Issuer."),                             
	RE5("PNONE", 100113,"E5","TRANSACTION DECLINED","Transaction declined by Card Issuer."),  
	RL1("PNONE", 100114,"L1","TRANSACTION DECLINED","Merchant Daily Limit Exceeded."),                                
	RL2("PNONE", 100115,"L2","TRANSACTION DECLINED","Card Re-use Limit Exceeded."),                                    
	RL3("PNONE", 100116,"L3","TRANSACTION DECLINED","International Cards are not enabled."),                                    
	/**
	 * The code text is OK, but the display message and reason are the declined ones. Reading the
	 * code text alone gives no approval signal.
	 */
	ROK("PNONE", 100117,"OK","TRANSACTION DECLINED","Transaction declined by Card Issuer."),    
	RM6("PNONE", 100118,"M6","TRANSACTION DECLINED","Exceeds amount limit for Rupay debit card."),
	
	/**
	 * Three-digit codes start at numeric code 100120, so 100119 belongs to no constant. These
	 * codes are matched as strings: 001 here and 01 in R01 are different texts, as are 100 here
	 * and 10 in R10. Each constant in this group shows TRANSACTION DECLINED, and only the reason
	 * tells them apart.
	 */
	R001("PNONE", 100120, "001", "TRANSACTION DECLINED", "Approve with ID"),
	R002("PNONE", 100121, "002", "TRANSACTION DECLINED", "Partial Approval"),
	R100("PNONE", 100122, "100", "TRANSACTION DECLINED", "Deny"),
	R101("PNONE", 100123, "101", "TRANSACTION DECLINED", "Expired Card / Invalid Expiration Date"),
	R106("PNONE", 100124, "106", "TRANSACTION DECLINED", "Exceeded PIN attempts"),
	R107("PNONE", 100125, "107", "TRANSACTION DECLINED", "Please Call Issuer"),
	R109("PNONE", 100126, "109", "TRANSACTION DECLINED", "Invalid merchant"),
	R110("PNONE", 100127, "110", "TRANSACTION DECLINED", "Invalid amount"),
	R111("PNONE", 100128, "111", "TRANSACTION DECLINED", "Invalid account / Invalid MICR"),
	R115("PNONE", 100129, "115", "TRANSACTION DECLINED", "Requested function not supported"),
	R117("PNONE", 100130, "117", "TRANSACTION DECLINED", "Invalid PIN"),
	R119("PNONE", 100131, "119", "TRANSACTION DECLINED", "Cardmember not enrolled / not permitted"),
	R122("PNONE", 100132, "122", "TRANSACTION DECLINED", "Invalid card security code"),
	R125("PNONE", 100133, "125", "TRANSACTION DECLINED", "Invalid effective date"),
	R181("PNONE", 100134, "181", "TRANSACTION DECLINED", "Format error"),
	R183("PNONE", 100135, "183", "TRANSACTION DECLINED", "Invalid currency code"),
	R187("PNONE", 100136, "187", "TRANSACTION DECLINED", "Deny - New card issued"),
	R189("PNONE", 100137, "189", "TRANSACTION DECLINED", "Deny - Canceled or Closed Merchant/SE"),
	R200("PNONE", 100138, "200", "TRANSACTION DECLINED", "Deny - Pick up card"),	
	R400("PNONE", 100139, "400", "TRANSACTION DECLINED", "Reversal Accepted"),
	R900("PNONE", 100140, "900", "TRANSACTION DECLINED", "Accepted - ATC Synchronization"),
	R909("PNONE", 100141, "909", "TRANSACTION DECLINED", "System Malfunction"),
	R912("PNONE", 100142, "912", "TRANSACTION DECLINED", "Issuer not available")	
	; 
	

	/**
	 * Holds PNONE for every constant in this enum.
	 */
	public final String appName;
	/**
	 * Unique across the shown table, from 100001 to 100142 with only 100119 skipped. It is filled
	 * from the constructor parameter errorCode.
	 */
	public final int PNONEErrorcode;
	/**
	 * Two or three characters, letters allowed. Because each constant is named R plus this text,
	 * valueOf("R" + code) returns the constant. For a code with no entry, valueOf throws
	 * IllegalArgumentException.
	 */
	public final String code;
	/**
	 * The short header text: TRANSACTION APPROVED, TRANSACTION DECLINED, or one of the few
	 * specific texts such as the OFFLINE ones.
	 */
	public final String displayMessage;
	/**
	 * Longer explanation shown alongside the display message. For codes without specific text it
	 * is a RETRY or PVT ERROR label.
	 */
	public final String reason;

	/**
	 * Arguments come in declaration order: app name, numeric code, code text, display message,
	 * reason. Swapping the two message strings in a constant would compile without error, since
	 * both are String.
	 */
	ResponseCodeEnum(final String appName, final int errorCode, final String code, final String displayMessage, final String reason) {  
		this.appName = appName;
		this.PNONEErrorcode = errorCode;
		this.code = code;
		this.displayMessage = displayMessage;
		this.reason = reason;
	}

	
	/**
	 * All fields are public and final, so each getter returns the same value as reading the field
	 * directly.
	 */
	public String getAppName() {
		return appName;
	}
	
	public String getCode() {
		return code;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}
	
	public int getPNONEErrorcode() {
		return PNONEErrorcode;
	}
	
	public String getReason() {
		return reason;
	}
	
	@Override
	public String toString() {
		// Example: R51 prints "TRANSACTION DECLINED - 51 : Insufficient funds." No null check is
		// needed, since every constant passes non-null strings.
		return displayMessage + " - " + code + " : " + reason;
	}
}
