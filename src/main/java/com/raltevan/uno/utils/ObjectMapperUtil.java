/*
 * Converts JSON bytes from service calls into the application's value objects and turns objects
 * back into JSON. Every method is static and builds its own Jackson 1.x ObjectMapper with default
 * settings, so no mapper state is shared and no call order is needed. Most methods read a
 * top-level JSON array into an ArrayList of one element type, using an anonymous TypeReference so
 * the elements come out as that type. Failures follow one of two contracts: some methods print the
 * stack trace and throw ServiceCallException, the rest print it and return null, so each caller
 * must handle the contract of the method it uses.
 */
package com.raltevan.uno.utils;

import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.vo.AgentServicesVO;
import com.raltevan.uno.vo.BankVO;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ContactInfoVO;
import com.raltevan.uno.vo.CustomerInfoVO;
import com.raltevan.uno.vo.DMTBankVO;
import com.raltevan.uno.vo.DocumentSpecificationVO;
import com.raltevan.uno.vo.EmailNotificationConfigVO;
import com.raltevan.uno.vo.EmailReportVO;
import com.raltevan.uno.vo.IndustryVO;
import com.raltevan.uno.vo.KycDocumentVO;
import com.raltevan.uno.vo.MerchantDMTCustBenficiaryVO;
import com.raltevan.uno.vo.MerchantServicesVO;
import com.raltevan.uno.vo.MobileVO;
import com.raltevan.uno.vo.OperatorChargesVO;
import com.raltevan.uno.vo.PlanTypeVO;
import com.raltevan.uno.vo.PlanVO;
import com.raltevan.uno.vo.PrinterVO;
import com.raltevan.uno.vo.RoleVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.SettlementSummaryVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;
import com.raltevan.uno.vo.SubUserVO;
import com.raltevan.uno.vo.TerminalVO;
import com.raltevan.uno.vo.TransactionDetailsVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;
import com.raltevan.uno.wallet.vo.AgentPaymentVO;
import com.raltevan.uno.wallet.vo.POSWalletVO;
import com.raltevan.uno.wallet.vo.TopupPaymentModeVO;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ObjectMapperUtil {
	
	/**
	 * Message for failures with no more specific text to pass on: a parse or I/O error in
	 * convertJSONToObject, or, in every throwing reader, any exception that no earlier catch
	 * clause matched.
	 */
	public static final String Data_parsing_error = "Data parsing error";
	/**
	 * Every throwing reader maps a NullPointerException raised during the read to this text rather
	 * than to the exception's own message, so callers see it apart from malformed-JSON failures.
	 */
	public static final String Data_Not_Received = "Data Not Received";

	/**
	 * Reads the bytes into a new instance of the runtime class of the second argument, which
	 * serves only as a type template: its field values are not used and the result is a separate
	 * object, so callers must use the return value and cast it. A null template fails at getClass
	 * with NullPointerException and comes back as Data_Not_Received. Unlike the list readers, a
	 * JsonParseException here hides its own text behind Data_parsing_error, while a
	 * JsonMappingException keeps its message.
	 */
	@SuppressWarnings("unchecked")
	public static Object convertJSONToObject(byte[] result,Object object) throws ServiceCallException
    {
        // A fresh mapper with default settings on every call, so any mapper configuration added
        // later has to be repeated in each method of this class to take effect everywhere.
        ObjectMapper objectMapper = new ObjectMapper();
        try
        {
            // Reassigning the parameter changes only the local reference; the template object the
            // caller passed in keeps its contents.
            object=objectMapper.readValue(result,object.getClass());
        }
        catch (JsonParseException jpe)
        {
            // JsonParseException and JsonMappingException are caught before IOException because
            // both extend it in Jackson 1.x; with IOException first, the compiler would reject the
            // later clauses as unreachable.
            jpe.printStackTrace();
            throw new ServiceCallException(Data_parsing_error);
        }
        catch (JsonMappingException jme)
        {
            jme.printStackTrace();
            // Mapping failures, such as a JSON value whose shape does not fit the target class,
            // keep Jackson's own message so the caller can see which property or token failed.
            throw new ServiceCallException(jme.getMessage());
        }
        catch (IOException e)
        {   
            e.printStackTrace();
            throw new ServiceCallException(Data_parsing_error);
        }
        catch (NullPointerException Npe)
        {
            // NullPointerException is a runtime exception, so its position relative to IOException
            // does not matter, but it must come before the Exception clause or it would never be
            // reached.
            Npe.printStackTrace();
            throw new ServiceCallException(Data_Not_Received);
        }
        catch (Exception e)
        {
            // Catches any other Exception, checked or runtime, so no Exception leaves this method
            // as anything except ServiceCallException.
            e.printStackTrace();
            throw new ServiceCallException(Data_parsing_error);
        }
        // Only reached after readValue returned normally; every catch clause above ends by
        // throwing.
        return object;
    }
	
	/**
	 * Reads a JSON array into ContactInfoVO elements under the throwing contract: parse, mapping
	 * and I/O failures pass their own message on, a NullPointerException becomes Data_Not_Received
	 * and anything else Data_parsing_error. An input of "[]" returns an empty list, never null,
	 * because failures leave by throwing.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<ContactInfoVO> convertJSONToCostomerinfo(byte[] result) throws ServiceCallException{
		    ObjectMapper objectMapper = new ObjectMapper();
			// Starts as null; on this throwing path it is only returned after a successful read
			// has replaced it.
			ArrayList<ContactInfoVO> contactInfoVO=null;
	        try
	        {
	        	// The anonymous TypeReference subclass keeps the full generic type
	        	// ArrayList<ContactInfoVO> at run time; reading with ArrayList.class alone would
	        	// fill the list with maps rather than ContactInfoVO objects. The raw ArrayList
	        	// cast is an unchecked conversion, which is what the method's annotation silences.
	        	contactInfoVO = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<ContactInfoVO>>() {});
	        }
	        catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	            // Here, unlike in convertJSONToObject, the parse error's own text is passed on,
	            // for example Jackson's unexpected end-of-input message when the bytes stop inside
	            // an array such as "[{".
	            throw new ServiceCallException(jpe.getMessage());
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            throw new ServiceCallException(jme.getMessage());
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
				throw new ServiceCallException(e.getMessage());
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	            throw new ServiceCallException(Data_Not_Received);        
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(Data_parsing_error);        
	        } 
			return contactInfoVO; 
		}
	
	/**
	 * Same throwing contract and steps as convertJSONToCostomerinfo, with EmailReportVO as the
	 * element type of the array.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<EmailReportVO> convertJSONToEmailReportList(byte[] result) throws ServiceCallException{
		    ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<EmailReportVO> emailReportVO=null;
	        try
	        {
	        	// A top-level JSON object such as {"a":1} where the array is expected fails in
	        	// mapping, so the caller gets Jackson's mapping message rather than a
	        	// ClassCastException from the raw cast.
	        	emailReportVO = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<EmailReportVO>>() {});
	        }
	        catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
				throw new ServiceCallException(jpe.getMessage());
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            throw new ServiceCallException(jme.getMessage());
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(e.getMessage());
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	            throw new ServiceCallException(Data_Not_Received);        
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(Data_parsing_error);        
	        } 
			return emailReportVO; 
		}
	
	
	/**
	 * Null-returning reader for CustomerInfoVO: every failure prints its trace and the method
	 * returns null, so callers must check for null before using the list. An empty JSON array
	 * still gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<CustomerInfoVO> convertJSONToCustomerList(byte[] result) {
		    ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<CustomerInfoVO> customerVoList=null;
	        try
	        {
	        	customerVoList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<CustomerInfoVO>>() {});
	        }
	        catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	            // Each of these clauses returns null explicitly instead of falling through to the
	            // final return.
	            return null;
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            return null;
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            return null;
	        }
	        catch (NullPointerException Npe)
	        {
	            // This clause has no return, but the outcome is the same: control falls through to
	            // the final return while customerVoList still holds null.
	            Npe.printStackTrace();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            // The final Exception clause also returns null, so the method has no declared
	            // exceptions for callers to catch.
	            return null;
	        } 
			return customerVoList; 
		}

	/**
	 * Null-returning reader for CustomerDetailsVO from the sdk package. No clause returns or
	 * rethrows, so every failure falls through to the final return with the variable still null.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<CustomerDetailsVO> convertJSONToCustomerDetailsList(byte[] result) {
		    ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<CustomerDetailsVO> customerDetailsList=null;
	        try
	        {
	        	// readValue either assigns the finished list or throws, so a failure never leaves
	        	// a partly filled list in the variable.
	        	customerDetailsList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<CustomerDetailsVO>>() {});
	        }
	        catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        } 
			return customerDetailsList; 
		}

	  
	/**
	 * Serialises any object with Jackson's default settings into UTF-8 JSON bytes. On failure it
	 * prints the trace and returns null instead of throwing, so callers must check the result
	 * before sending it.
	 */
	public static byte[] convertObjectToJSONByteArray(Object object){
		 try
	        {
	            // Creating the mapper inside the try means a failure while building it also ends
	            // in the catch clauses and the null return.
	            ObjectMapper objectMapper = new ObjectMapper();
	            return objectMapper.writeValueAsBytes(object);
	        }
	        catch (JsonGenerationException jpe)
	        {
	            jpe.printStackTrace();
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();

	        } 
	        // Only reached after a caught exception; the success path returns from inside the try.
	        return null;
	}
	/**
	 * String twin of convertObjectToJSONByteArray: same mapper settings and catch clauses,
	 * returning the JSON text, or null when serialisation fails.
	 */
	public static String convertObjectToJSONString(Object object){
		 try
	        {
	            ObjectMapper objectMapper = new ObjectMapper();
	            return objectMapper.writeValueAsString(object);
	        }
	        catch (JsonGenerationException jpe)
	        {
	            jpe.printStackTrace();
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();

	        } 
	        // As in the byte-array version, this return is reached only from a catch clause.
	        return null;
	}
	/**
	 * Null-returning reader for an array of MerchantServicesVO; each catch clause only prints the
	 * trace, so the result is null on any failure and the list otherwise.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<MerchantServicesVO> convertJSONToMerchantServicesList(byte[] result) {
			ArrayList<MerchantServicesVO> merchantServicesVOs = null;
		    ObjectMapper objectMapper = new ObjectMapper();
			 try
		        {
			        // The list is assigned only when the whole array has been read; an element
			        // that fails to map aborts the read and leaves the variable null.
			        merchantServicesVOs = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<MerchantServicesVO>>() {});
		        }
		        catch (JsonParseException jpe)
		        {
		            jpe.printStackTrace();
		        }
		        catch (JsonMappingException jme)
		        {   
		            jme.printStackTrace();
		        }
		        catch (IOException e)
		        {
		            e.printStackTrace();
		        }
		        catch (NullPointerException Npe)
		        {
		            Npe.printStackTrace();
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        } 
			return merchantServicesVOs; 
	}
	
	/**
	 * Reads the same element type, MerchantServicesVO, under the same null-returning contract as
	 * convertJSONToMerchantServicesList, so both give equal results for equal input.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<MerchantServicesVO> convertJSONToPackageList(byte[] result) {
			ArrayList<MerchantServicesVO> packages = null;
		    ObjectMapper objectMapper = new ObjectMapper();
			 try
		        {
			 		packages = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<MerchantServicesVO>>() {});
		        }
		        catch (JsonParseException jpe)
		        {
		            jpe.printStackTrace();
		        }
		        catch (JsonMappingException jme)
		        {   
		            jme.printStackTrace();
		        }
		        catch (IOException e)
		        {
		            e.printStackTrace();
		        }
		        catch (NullPointerException Npe)
		        {
		            Npe.printStackTrace();
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        } 
			return packages; 
	}

	
	/**
	 * Null-returning reader for AgentServicesVO elements; the caller gets either the full list or
	 * null, never a partial list.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<AgentServicesVO> convertJSONToAgentServiceList(byte[] result) {
			ArrayList<AgentServicesVO> agentServicesVOList = null;
		    ObjectMapper objectMapper = new ObjectMapper();
			 try
		        {
				 	agentServicesVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<AgentServicesVO>>() {});
		        }
		        catch (JsonParseException jpe)
		        {
		            jpe.printStackTrace();
		        }
		        catch (JsonMappingException jme)
		        {   
		            jme.printStackTrace();
		        }
		        catch (IOException e)
		        {
		            e.printStackTrace();
		        }
		        catch (NullPointerException Npe)
		        {
		            Npe.printStackTrace();
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        } 
			return agentServicesVOList; 
	}
	
	
	/**
	 * Reads a JSON array into Strings under the null-returning contract. An element that is a JSON
	 * object cannot become a String, so input such as [{"a":1}] gives null rather than a list.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> convertJSONToArrayListString(byte[] result) {
			ArrayList<String> arrayList = null;
		    ObjectMapper objectMapper = new ObjectMapper();
			 try
		        {
				 	 arrayList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<String>>() {});
		        }
		        catch (JsonParseException jpe)
		        {
		            jpe.printStackTrace();
		        }
		        catch (JsonMappingException jme)
		        {   
		            jme.printStackTrace();
		        }
		        catch (IOException e)
		        {
		            e.printStackTrace();
		        }
		        catch (NullPointerException Npe)
		        {
		            Npe.printStackTrace();
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        } 
			return arrayList; 
	}


	
		/**
		 * Reports every failure by printing the trace and returning null, so callers of this
		 * SubUserVO reader need a null check even when they also catch ServiceCallException.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<SubUserVO> convertJSONToUserList(byte[] result) throws ServiceCallException{
				
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<SubUserVO> userVOList = null;
				 try
			        {
					 	 // On success the list holds one SubUserVO per array element, in array
					 	 // order.
					 	 userVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<SubUserVO>>() {});
					 	 
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
				return userVOList; 
		}
		/**
		 * Null-returning reader for PlanVO elements; each catch clause only prints the trace and
		 * falls through to the final return.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<PlanVO> convertJSONToPlansList(byte[] result){
				
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<PlanVO> plansList = null;
				 try
			        {
					  plansList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<PlanVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
				return plansList; 
		} 
		/**
		 * Reads CustomerInfoVO elements, the same type as convertJSONToCustomerList, and also
		 * yields null on any failure; the two differ only in that this one falls through every
		 * clause instead of returning inside them.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<CustomerInfoVO> convertJSONToInviteFriendsList(byte[] result){
				
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<CustomerInfoVO> customersList = null;
				 try
			        {
					 	 customersList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<CustomerInfoVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
				return customersList; 
		} 
		/**
		 * Throwing reader for OperatorChargesVO elements: the three Jackson and I/O failures carry
		 * their own messages, a NullPointerException carries Data_Not_Received and any other
		 * exception Data_parsing_error.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<OperatorChargesVO> convertJSONToDetailsList(byte[] result) throws ServiceCallException{
				
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<OperatorChargesVO> opList = null;
				 try
			        {
					 	 opList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<OperatorChargesVO>>() {});
					 	
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			            throw new ServiceCallException(jpe.getMessage());
			        }
			        catch (JsonMappingException jme)
			        {   
			            // Printing before rethrowing leaves the full stack trace in the log, while
			            // the caller receives only the message text wrapped in a new
			            // ServiceCallException.
			            jme.printStackTrace();throw new ServiceCallException(jme.getMessage());
			            
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();throw new ServiceCallException(e.getMessage());
			            
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			            // A NullPointerException is reported with the fixed Data_Not_Received text
			            // instead of its own message.
			            throw new ServiceCallException(Data_Not_Received);   
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(Data_parsing_error);    
			        } 
				return opList; 
		} 
		/**
		 * Throwing reader for TransactionDetailsVO elements with the same clause order and
		 * messages as convertJSONToDetailsList.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<TransactionDetailsVO> convertJSONToTransactionDetailsList(byte[] result) throws ServiceCallException{
				
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<TransactionDetailsVO> txnInfo = null;
				 try
			        {
					 	 // For input "[]" the read succeeds and an empty list is returned, so an
					 	 // empty result is a valid answer and not an error.
					 	 txnInfo = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<TransactionDetailsVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			            throw new ServiceCallException(jpe.getMessage());
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			            throw new ServiceCallException(jme.getMessage());
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(e.getMessage());
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			            throw new ServiceCallException(Data_Not_Received);        
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(Data_parsing_error);        
			        } 
				return txnInfo; 
		} 
		/**
		 * Throwing reader for MobileVO elements; it never returns null after a failed read because
		 * every catch clause throws.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<MobileVO> convertJSONToMobileInfo(byte[] result)
				throws ServiceCallException {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<MobileVO> mobileVOList = null;
			 try
			  {     
				 mobileVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<MobileVO>>() {
	             });
			} 
			catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	            throw new ServiceCallException(jpe.getMessage());
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            throw new ServiceCallException(jme.getMessage());
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(e.getMessage());
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	            // The NullPointerException clause sits after IOException and before Exception; it
	            // must precede Exception to be reachable.
	            throw new ServiceCallException(Data_Not_Received);        
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(Data_parsing_error);        
	        } 
			return mobileVOList;
		}	
		
		/**
		 * Throwing reader for DMTBankVO elements, following the same catch order and message
		 * choice as convertJSONToMobileInfo.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<DMTBankVO> convertJSONToDMTBankInfo(byte[] result)
				throws ServiceCallException {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<DMTBankVO> dmtBankVoList = null;
			 try
			  {     
				 dmtBankVoList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<DMTBankVO>>() {
	             });
			} 
			catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	            throw new ServiceCallException(jpe.getMessage());
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            throw new ServiceCallException(jme.getMessage());
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(e.getMessage());
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	            throw new ServiceCallException(Data_Not_Received);        
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(Data_parsing_error);        
	        } 
			return dmtBankVoList;
		}
		
		/**
		 * Throwing reader for MerchantDMTCustBenficiaryVO elements; mapping failures such as a
		 * property the class cannot accept surface as ServiceCallException with Jackson's message.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<MerchantDMTCustBenficiaryVO> convertJSONToDMTCustBenficiaryVO(byte[] result)
				throws ServiceCallException {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<MerchantDMTCustBenficiaryVO> merchantDMTCustBenficiaryVOList = null;
			 try
			  {     
				 merchantDMTCustBenficiaryVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<MerchantDMTCustBenficiaryVO>>() {
	             });
			} 
			catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	            throw new ServiceCallException(jpe.getMessage());
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            throw new ServiceCallException(jme.getMessage());
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(e.getMessage());
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	            throw new ServiceCallException(Data_Not_Received);        
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(Data_parsing_error);        
	        } 
			return merchantDMTCustBenficiaryVOList;
		}
		
		/**
		 * Null-returning reader for SavedCustomerInfoVO elements from the customermanagement
		 * package; every failure leaves the result null.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<SavedCustomerInfoVO> convertJSONToSavedCustomerList(byte[] result){
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<SavedCustomerInfoVO> customerInfoVOList = null;
				 try
			        {
					 	 customerInfoVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<SavedCustomerInfoVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
				return customerInfoVOList; 
		}
		/**
		 * Null-returning reader for PlanTypeVO elements; like the other null-returning readers it
		 * declares no exceptions.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<PlanTypeVO> convertJSONToPlanType(byte[] result){
				
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<PlanTypeVO> planTypeList = null;
				 try
			        {
					  planTypeList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<PlanTypeVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
			    
				return planTypeList; 
		}
		/**
		 * Null-returning reader for AgentPaymentVO elements from the wallet package; the empty
		 * lines in the catch clauses change nothing, each one only prints.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<AgentPaymentVO> convertJSONToAgentPaymentList(byte[] result) {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<AgentPaymentVO> agentPayList = null;
			 try
			  {     
				 agentPayList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<AgentPaymentVO>>() {
	             });
			} 
			catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	           
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	           
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	                    
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace(); 
	        } 
			return agentPayList;
		} 
		/**
		 * Null-returning reader whose elements are TopupPaymentModeVO; callers get the full list
		 * in array order or null.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<TopupPaymentModeVO> convertJSONToTransactionModeList(byte[] result) {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<TopupPaymentModeVO> transactionModeList = null;
			 try
			  {     
				 transactionModeList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<TopupPaymentModeVO>>() {
	             });
			} 
			catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	           
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	           
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	                    
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace(); 
	        } 
			return transactionModeList;
		}
		/**
		 * Throwing reader for POSWalletVO elements; all five catch clauses end in a
		 * ServiceCallException, so the final return runs only after a successful read.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<POSWalletVO> convertJSONToWalletListPayment(byte[] result)
				throws ServiceCallException {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<POSWalletVO> posWalletVOList = null;
			 try
			  {     
				 posWalletVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<POSWalletVO>>() {
	             });
			}
			 catch (JsonParseException jpe)
		        {
		            jpe.printStackTrace();
		            throw new ServiceCallException(jpe.getMessage());
		        }
		        catch (JsonMappingException jme)
		        {   
		            jme.printStackTrace();
		            throw new ServiceCallException(jme.getMessage());
		        }
		        catch (IOException e)
		        {
		            e.printStackTrace();
		            throw new ServiceCallException(e.getMessage());
		        }
		        catch (NullPointerException Npe)
		        {
		            Npe.printStackTrace();
		            throw new ServiceCallException(Data_Not_Received);        
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		            throw new ServiceCallException(Data_parsing_error);        
		        } 
			return posWalletVOList;
		}  
		
		/**
		 * Null-returning reader for BankVO elements. convertJSONTobankInfo reads the same type but
		 * throws ServiceCallException instead, so choose between them by the failure contract the
		 * caller needs.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<BankVO> convertJSONToBankList(byte[] result) {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<BankVO> bankList = null;
			try {
				// On success each JSON array element becomes one BankVO, in the order they appear.
				bankList = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<BankVO>>() {});
					} catch (JsonParseException jpe)
					{
						jpe.printStackTrace();
						
					}
					catch (JsonMappingException jme)
					{
						jme.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (NullPointerException Npe)
					{
						Npe.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
			return bankList; 
		} 

		/**
		 * Throwing reader whose elements are AcquirerEmiDetailsVO from the sdk package, not
		 * BankVO; parse, mapping and I/O failures keep their own messages.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<AcquirerEmiDetailsVO> convertJSONToBankListPayment(byte[] result) throws ServiceCallException {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<AcquirerEmiDetailsVO> emiDetailsList = null;
			try {
				emiDetailsList = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<AcquirerEmiDetailsVO>>() {});
					} catch (JsonParseException jpe)
					{
						jpe.printStackTrace();
						throw new ServiceCallException(jpe.getMessage());
					}
					catch (JsonMappingException jme)
					{
						jme.printStackTrace();
						throw new ServiceCallException(jme.getMessage());
					}
					catch (IOException e)
					{
						e.printStackTrace();
						throw new ServiceCallException(e.getMessage());
					}
					catch (NullPointerException Npe)
					{
						Npe.printStackTrace();
						throw new ServiceCallException(Data_Not_Received);        
					}
					catch (Exception e)
					{
						e.printStackTrace();
						throw new ServiceCallException(Data_parsing_error);        
					} 
			return emiDetailsList; 
		} 
		
		/**
		 * Throwing reader for BankVO elements: same input and result as convertJSONToBankList on
		 * success, but a failure raises ServiceCallException instead of returning null.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<BankVO> convertJSONTobankInfo(byte[] result) throws ServiceCallException {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<BankVO> bankVOs = null;
			try {
				bankVOs = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<BankVO>>() {});
					} catch (JsonParseException jpe)
					{
						jpe.printStackTrace();
						throw new ServiceCallException(jpe.getMessage());
					}
					catch (JsonMappingException jme)
					{
						jme.printStackTrace();
						throw new ServiceCallException(jme.getMessage());
					}
					catch (IOException e)
					{
						e.printStackTrace();
						throw new ServiceCallException(e.getMessage());
					}
					catch (NullPointerException Npe)
					{
						Npe.printStackTrace();
						throw new ServiceCallException(Data_Not_Received);        
					}
					catch (Exception e)
					{
						e.printStackTrace();
						throw new ServiceCallException(Data_parsing_error);        
					} 
			return bankVOs; 
		} 
		
		/**
		 * Throwing reader for OrderVO elements from the sdk package, with the usual message
		 * mapping: Jackson and I/O texts as given, Data_Not_Received for NullPointerException,
		 * Data_parsing_error for the rest.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<OrderVO> convertJSONTocatelogOrder(byte[] result) throws ServiceCallException {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<OrderVO> orderVOs = null;
			try {
				orderVOs = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<OrderVO>>() {});
				} catch (JsonParseException jpe)
				{
					jpe.printStackTrace();
					throw new ServiceCallException(jpe.getMessage());
				}
				catch (JsonMappingException jme)
				{
					jme.printStackTrace();
					throw new ServiceCallException(jme.getMessage());
				}
				catch (IOException e)
				{
					e.printStackTrace();
					throw new ServiceCallException(e.getMessage());
				}
				catch (NullPointerException Npe)
				{
					Npe.printStackTrace();
					throw new ServiceCallException(Data_Not_Received);        
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new ServiceCallException(Data_parsing_error);        
				} 
			return orderVOs; 
		} 
		
		/**
		 * Throwing reader for RoleVO elements; the caller always gets either a list or a
		 * ServiceCallException, never null after a failure.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<RoleVO> convertJSONTorole(byte[] result) throws ServiceCallException {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<RoleVO> roleVOs = null;
			try {
				roleVOs = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<RoleVO>>() {});
				} catch (JsonParseException jpe)
				{
					jpe.printStackTrace();
					throw new ServiceCallException(jpe.getMessage());
				}
				catch (JsonMappingException jme)
				{
					jme.printStackTrace();
					throw new ServiceCallException(jme.getMessage());
				}
				catch (IOException e)
				{
					e.printStackTrace();
					throw new ServiceCallException(e.getMessage());
				}
				catch (NullPointerException Npe)
				{
					Npe.printStackTrace();
					throw new ServiceCallException(Data_Not_Received);        
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new ServiceCallException(Data_parsing_error);        
				} 
			return roleVOs; 
		} 
		
		
		/**
		 * Null-returning reader for IndustryVO elements; every catch clause only prints and the
		 * method falls through to return the still-null variable.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<IndustryVO> convertJSONToIndustryVO(byte[] result) {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<IndustryVO> IndustryVOs = null;
			try{
				IndustryVOs = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<IndustryVO>>() {});
			} catch (JsonParseException jpe)
			{
				jpe.printStackTrace();
			}
			catch (JsonMappingException jme)
			{
				jme.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (NullPointerException Npe)
			{
				Npe.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return IndustryVOs; 
		} 
		
		/**
		 * Throwing reader for SettlementSummaryVO elements. convertJSONToSettlementSummary has the
		 * same element type, steps and messages, so both behave identically for the same input.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<SettlementSummaryVO> convertJSONTosettlementSummaryList(byte[] result) throws ServiceCallException {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<SettlementSummaryVO> settlementSummaryVOs = null;
			try {
				settlementSummaryVOs = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<SettlementSummaryVO>>() {});
				} catch (JsonParseException jpe)
				{
					jpe.printStackTrace();
					throw new ServiceCallException(jpe.getMessage());
				}
				catch (JsonMappingException jme)
				{
					jme.printStackTrace();
					throw new ServiceCallException(jme.getMessage());
				}
				catch (IOException e)
				{
					e.printStackTrace();
					throw new ServiceCallException(e.getMessage());
				}
				catch (NullPointerException Npe)
				{
					Npe.printStackTrace();
					// Same fixed-text mapping for NullPointerException as in the other throwing
					// readers.
					throw new ServiceCallException(Data_Not_Received);        
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new ServiceCallException(Data_parsing_error);        
				} 
			return settlementSummaryVOs; 
		} 

		/**
		 * Same behaviour as convertJSONTosettlementSummaryList: reads SettlementSummaryVO elements
		 * and throws ServiceCallException on any failure.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<SettlementSummaryVO> convertJSONToSettlementSummary(byte[] result) throws ServiceCallException {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<SettlementSummaryVO> settlementSummary = null;
			try {
				settlementSummary = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<SettlementSummaryVO>>() {});
				} catch (JsonParseException jpe)
				{
					jpe.printStackTrace();
					throw new ServiceCallException(jpe.getMessage());
				}
				catch (JsonMappingException jme)
				{
					jme.printStackTrace();
					throw new ServiceCallException(jme.getMessage());
				}
				catch (IOException e)
				{
					e.printStackTrace();
					throw new ServiceCallException(e.getMessage());
				}
				catch (NullPointerException Npe)
				{
					Npe.printStackTrace();
					throw new ServiceCallException(Data_Not_Received);        
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new ServiceCallException(Data_parsing_error);        
				} 
			return settlementSummary; 
		} 

		/**
		 * Null-returning reader for ServicesTransactionVO elements; an empty array gives an empty
		 * list and any failure gives null.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<ServicesTransactionVO> convertJSONToServicesTransactionList(byte[] result) {

			ObjectMapper objectMapper = new ObjectMapper();
			ArrayList<ServicesTransactionVO> servicesTransactionVOs = null;
			try{
				servicesTransactionVOs = (ArrayList) objectMapper.readValue(result, new TypeReference<ArrayList<ServicesTransactionVO>>() {});
			} catch (JsonParseException jpe)
			{
				jpe.printStackTrace();
	
			}
			catch (JsonMappingException jme)
			{
				jme.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (NullPointerException Npe)
			{
				Npe.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return servicesTransactionVOs; 
		} 
		
		/**
		 * Throwing reader for TerminalVO elements; the success path returns the list as read, with
		 * no filtering or reordering.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<TerminalVO> convertJSONToTerminalInfo(byte[] result)
				throws ServiceCallException {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<TerminalVO> terminalList = null;
			 try
			  {     
				 terminalList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<TerminalVO>>() {});
			} 
			catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	            throw new ServiceCallException(jpe.getMessage());
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            throw new ServiceCallException(jme.getMessage());
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(e.getMessage());
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	            throw new ServiceCallException(Data_Not_Received);        
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(Data_parsing_error);        
	        } 
			return terminalList;
		}
		
		/**
		 * Throwing reader for PrinterVO elements following the same five-clause pattern as
		 * convertJSONToTerminalInfo.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<PrinterVO> convertJSONToPrinterInfo(byte[] result)
				throws ServiceCallException {
			  ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<PrinterVO> printerVOList = null;
			 try
			  {     
				 printerVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<PrinterVO>>() {});
			} 
			catch (JsonParseException jpe)
	        {
	            jpe.printStackTrace();
	            throw new ServiceCallException(jpe.getMessage());
	        }
	        catch (JsonMappingException jme)
	        {   
	            jme.printStackTrace();
	            throw new ServiceCallException(jme.getMessage());
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(e.getMessage());
	        }
	        catch (NullPointerException Npe)
	        {
	            Npe.printStackTrace();
	            throw new ServiceCallException(Data_Not_Received);        
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new ServiceCallException(Data_parsing_error);        
	        } 
			return printerVOList;
		}
		
		/**
		 * Throwing reader for BillingBundleVO elements. convertJSONToSubscriptionPlanList reads
		 * the same type but returns null on failure, so the two differ only in how errors reach
		 * the caller.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<BillingBundleVO> convertJSONToActiveSubscription(byte[] result) throws ServiceCallException{
				
			    ObjectMapper objectMapper = new ObjectMapper();
			    ArrayList<BillingBundleVO> subscriptionList = null;
				 try
			        {
					  subscriptionList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<BillingBundleVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			            throw new ServiceCallException(jpe.getMessage());
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			            throw new ServiceCallException(jme.getMessage());
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(e.getMessage());
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			            throw new ServiceCallException(Data_Not_Received);        
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(Data_parsing_error);        
			        } 
			    
				return subscriptionList; 
		}
		/**
		 * Null-returning reader for BillingBundleVO elements: any failure is printed and the
		 * variable, still null, is returned.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<BillingBundleVO> convertJSONToSubscriptionPlanList(byte[] result) {
				ArrayList<BillingBundleVO> subscriptionList = null;
			    ObjectMapper objectMapper = new ObjectMapper();
				 try
			        {
					 subscriptionList=(ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<BillingBundleVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
			    return subscriptionList;
		}
		
		/**
		 * Null-returning reader for EmailNotificationConfigVO elements; callers must check for
		 * null before iterating the result.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<EmailNotificationConfigVO> convertJSONToNotificationConfigureList(byte[] result) {
				ArrayList<EmailNotificationConfigVO> notificationConfigList = null;
			    ObjectMapper objectMapper = new ObjectMapper();
				 try
			        {
					 notificationConfigList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<EmailNotificationConfigVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
			    return notificationConfigList;
		}
		
		/**
		 * Throwing reader whose elements are KycDocumentVO; Jackson and I/O failures keep their
		 * own message text inside the ServiceCallException.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<KycDocumentVO> convertJSONToNotificationKycDocumentList(byte[] result) throws ServiceCallException {
				ArrayList<KycDocumentVO> kycDocList = null;
			    ObjectMapper objectMapper = new ObjectMapper();
				 try
			        {
					 kycDocList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<KycDocumentVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			            throw new ServiceCallException(jpe.getMessage());
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			            throw new ServiceCallException(jme.getMessage());
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(e.getMessage());
			        }
			        catch (NullPointerException Npe)
			        {
			           Npe.printStackTrace(); 
			           throw new ServiceCallException(Data_Not_Received);        
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(Data_parsing_error);        
			        } 
			    return kycDocList;
		}
		
		/**
		 * Throwing reader for DocumentSpecificationVO elements, with the same clause order and
		 * messages as convertJSONToNotificationKycDocumentList.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<DocumentSpecificationVO> convertJSONToDocumentSpecificationList(byte[] result) throws ServiceCallException {
				ArrayList<DocumentSpecificationVO> docspecVOList = null;
			    ObjectMapper objectMapper = new ObjectMapper();
				 try
			        {
					 docspecVOList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<DocumentSpecificationVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			            throw new ServiceCallException(jpe.getMessage());
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			            throw new ServiceCallException(jme.getMessage());
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(e.getMessage());
			        }
			        catch (NullPointerException Npe)
			        {
			           Npe.printStackTrace(); 
			           throw new ServiceCallException(Data_Not_Received);        
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			            throw new ServiceCallException(Data_parsing_error);        
			        } 
			    return docspecVOList;
		}
		
		/**
		 * Null-returning reader for StatesAndCitiesVO elements; each catch clause prints the trace
		 * and falls through, so the method returns the list on success and null otherwise.
		 */
		@SuppressWarnings("unchecked")
		public static ArrayList<StatesAndCitiesVO> convertJSONToStateList(byte[] result) {
				ArrayList<StatesAndCitiesVO> stateList = null;
			    ObjectMapper objectMapper = new ObjectMapper();
				 try
			        {
					 stateList = (ArrayList)objectMapper.readValue(result, new TypeReference<ArrayList<StatesAndCitiesVO>>() {});
			        }
			        catch (JsonParseException jpe)
			        {
			            jpe.printStackTrace();
			        }
			        catch (JsonMappingException jme)
			        {   
			            jme.printStackTrace();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
			        catch (NullPointerException Npe)
			        {
			            Npe.printStackTrace();
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        } 
			    return stateList;
		}
}
