package com.belsania.async.ejb;

import com.aircls.common.SystemVariables;
import com.aircls.common.Utilities;
import com.aircls.common.pos.dto.POSAccountReversalDTO;
import com.aircls.common.pos.dto.POSAuthenticationDTO;
import com.aircls.common.pos.dto.TransactionDTO;
import com.aircls.inagent.dto.ConnectionDetailDTO;
import com.aircls.inagent.dto.INRequestDTO;
import com.aircls.inagent.dto.INResponseDTO;
import com.aircls.load.StartUp;
import com.aircls.logging.AppMonitorWrapper;
import com.aircls.objects.ExtSer;
import com.aircls.objects.promotions.RewardTransDTO;
import com.aircls.pos.utilities.ProcessPSRequest;
import com.aircls.pos.utilities.msgprocessor.ReversalProcessor;
import com.aircls.service.HomeLoader;
import com.airdao.pos.MinDAO;
import com.airdao.pos.MinDAOInterface;
import com.norvara.Denomination;
import com.norvara.Transaction;
import com.norvara.partner.Partner;
import com.norvara.promotion.Promotion;
import com.belsania.async.dao.OrderDAO;
import com.belsania.async.dto.OrderRequestDTO;
import com.belsania.async.dto.OrderStateDTO;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.apache.log4j.Logger;

/**
* This is the Facade of Reversal process. This Class will have the methods to start and walk through the
* entire Reversal process.
*/
public class AsyncReversalFacadeBean implements SessionBean {
	
	/**
	 * Static, so every instance of this bean shares one logger and one set of remote references.
	 */
	static Logger Log = Logger.getLogger(AsyncReversalFacadeBean.class);
	
	/**
	 * Serves as the "already loaded" flag for the constructor. It is set after every remote is
	 * created, so a failure partway through loading is retried by the next instance.
	 */
	static volatile HomeLoader homeLoader = null;
	static Transaction transactionRemote = null;
	static Denomination denominationRemote = null;
	static Partner partnerRemote = null;
	static Promotion promotionRemote = null;
	
	private SessionContext context;
	
	/**
	 * Check for Remote Objects.
	 */
	public AsyncReversalFacadeBean() {
        // An instance that finds homeLoader null loads the remotes. There is no synchronization,
        // so instances built at the same time may each load them, and the last assignment wins.
        if(homeLoader == null)
        {
             getRemoteObjectsForReversal();
        }
	} 
	
    public void setSessionContext(SessionContext newContext) throws EJBException {
            context = newContext;
    }
    public void ejbRemove() throws EJBException, RemoteException {
    }
    public void ejbActivate() throws EJBException, RemoteException {
    }
    public void ejbPassivate() throws EJBException, RemoteException {
    }
    public void ejbCreate() throws CreateException {
    }
    
    /**
	 * This is the main method to start the Reversal process. This method will walk through
	 * different steps of Reversal for a domestic MIN recharge.
	 */
	public  POSAccountReversalDTO revertMINRechargeTransaction(POSAccountReversalDTO accountReversalDTO)
	{
		// startTime and totalTime are assigned but never read in this method. They have no effect
		// on the flow.
		long startTime = 0;
    	long totalTime = 0;
    	
		try
		{
			totalTime = System.currentTimeMillis();
			
			startTime = System.currentTimeMillis();

			//Process for checking repeated reference number
			startTime = System.currentTimeMillis();
			// Each step reports its outcome through the DTO's response code. Only "00" lets the
			// chain continue. A null code counts as failure. Every early return still passes
			// through the finally block, so finalizeReversalProcess runs on every exit.
			processMsgForRepRefNumber(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;

				
			//Process for setting POS transaction
			processMsgForSetPosTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;

			//Process for check original transaction
			startTime = System.currentTimeMillis();
			processMsgForCheckOriginalTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;

			//Process for Domestic Status Inquiry
			startTime = System.currentTimeMillis();
			processDomesticStatusInquire(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;

			
			//Process for updating creditlimit against salesperson
			startTime = System.currentTimeMillis();
			// In this path the credit limit is restored before the reversal row is written.
			// revertPinTransaction does these two steps in the opposite order.
			processMsgForUpdateCreditLimit(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
			
			//Process for set Recharge Transaction
			startTime = System.currentTimeMillis();
			processMsgForSetRchgTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
				
			// The POS transaction is moved to "P" before the reverse replenishment. If that call
			// fails, the POS row has already left the "R" state set in processMsgForSetPosTrans.
			accountReversalDTO.setTransactionStatus("P");
			processMsgForResetPosTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;

			//Process for Domestic Reverse Replenishment
			processMsgForRevRepl(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
				
			//Process for updating original transaction status
			//Also updating the details in Settlement_Trans table under the transaction_id
			processMsgForUpdateOriginalTrans(accountReversalDTO);
			
			processMsgForUpdTrans(accountReversalDTO);	
			// The second reset runs only when every step up to here returned "00".
			accountReversalDTO.setTransactionStatus("P");
			processMsgForResetPosTrans(accountReversalDTO);
		
		}
		catch(Exception ex)
		{
			// A stray exception is turned into response code "97". Finalize then reverts the
			// original transaction and records a reject reason, because "97" is neither "00" nor
			// "32".
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying pin reversal through facade.");
			Log.error("Domestic MIN Reversal====>Exception occured in ReversalFacadeBean.revertMINRechargeTransaction()====>"+Utilities.getStackTraceAsString(ex));
			return accountReversalDTO;
		}
		finally
		{
			// The balance is formatted to two decimals before finalize, so finalize and the caller
			// both see the formatted value.
			if(accountReversalDTO.getAccountBalance() != null && accountReversalDTO.getAccountBalance().trim().length() > 0)
				accountReversalDTO.setAccountBalance(Utilities.getPOSFormattedAmount(accountReversalDTO.getAccountBalance(),2));

			//Process for finalizing the Reversal process.
			startTime = System.currentTimeMillis();
			// Must stay last. It decides between the success path (formatting the PIN expiry date)
			// and the failure path (reverting and rejecting) from the response code as the earlier
			// steps left it.
			finalizeReversalProcess(accountReversalDTO);

			
		}
		return accountReversalDTO;
	}

	
	/**
	 * Reversal of an IR recharge. After validation, the reversal order is stored and
	 * sent to the reversal queue.
	 */
	public  POSAccountReversalDTO revertRechargeProcess(POSAccountReversalDTO accountReversalDTO)
	{
		long startTime = 0;
		long totalTime = 0;

		long pmProcessTime = 0;
	      String startDateTime = "";
	      String endDateTime = "";
	      
	      long pmProcessTime1 = 0;
	      String startDateTime1 = "";
	      String endDateTime1 = "";
	      String transStatus ="";	
	      boolean ordInsertStatus = false;	 
	      String POS_authorizationNumber="";
	      String BS_authorizationNumber="";	      
	      // CHANNEL_TIMEZONE feeds every start and end timestamp that this method reports to
	      // AppMonitor.
	      String channel_timeZone = (String)StartUp.getPoolBundleProperties().get("CHANNEL_TIMEZONE");
	      System.out.println("the channel manager time zone is --------->"+channel_timeZone);
	           	 
		 startTime = System.currentTimeMillis();

	      startDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");  
	      startDateTime1 = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");  
      
		try
		{
			Log.info("Before formatting Amount with decicmals==Reversal==>"+accountReversalDTO.getTransactionAmount());
			// A null amount throws here and the method answers "97". The amount arrives in cents
			// and is turned into units. For example, "1250" becomes 12.5 and is stored as "12.5".
			// finalizeReversalProcess multiplies it back into cents.
			if(accountReversalDTO.getTransactionAmount().trim().length()>0)
			{
				accountReversalDTO.setTransactionAmount((Double.parseDouble(accountReversalDTO.getTransactionAmount())/100.0)+"");
			}
			Log.info("After formatting Amount with decicmals==Reversal==>"+accountReversalDTO.getTransactionAmount());			
						
                     //Process for getting destination details, continue only if the origin currency codes match
				System.out.println("ALEX IN REVERSALFACADE=1=accountReversalDTO.getRechargeReferenceNumber()==="+accountReversalDTO.getRechargeReferenceNumber());					
				// The IR flow checks the destination and the origin currency first. A mismatch
				// comes back as code "37" and stops the reversal before any transaction row is
				// written.
				accountReversalDTO = getDestDetails(accountReversalDTO);
				System.out.println("ALEX IN REVERSALFACADE=2=accountReversalDTO.getRechargeReferenceNumber()==="+accountReversalDTO.getRechargeReferenceNumber());					
				if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				{
				 	 pmProcessTime = pmProcessTime+(System.currentTimeMillis()-  startTime);
	                 endDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");

					 transStatus = "REJECTED";
					return accountReversalDTO;			
			   }
				System.out.println("ALEX IN REVERSALFACADE=3=accountReversalDTO.getRechargeReferenceNumber()==="+accountReversalDTO.getRechargeReferenceNumber());					
			//Process for checking repeated reference number
			accountReversalDTO = processMsgForRepRefNumber(accountReversalDTO);
			System.out.println("ALEX IN REVERSALFACADE=4=accountReversalDTO.getRechargeReferenceNumber()==="+accountReversalDTO.getRechargeReferenceNumber());					
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
			{
				 	 pmProcessTime = pmProcessTime+(System.currentTimeMillis()-  startTime);
                	 endDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
					 transStatus = "REJECTED";
					return accountReversalDTO;					 			
			 }
			 System.out.println("ALEX IN REVERSALFACADE=5=accountReversalDTO.getRechargeReferenceNumber()==="+accountReversalDTO.getRechargeReferenceNumber());								 
				
			//Process for setting POS transaction
			accountReversalDTO = processMsgForSetPosTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
			{
				 	 pmProcessTime = pmProcessTime+(System.currentTimeMillis()-  startTime);
                	 endDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");

					 transStatus = "REJECTED";
			
				return accountReversalDTO;
			}			
			//Process for check original transaction
			accountReversalDTO = processMsgForCheckOriginalTrans(accountReversalDTO);
			
			// The authorization number is captured before the response code is checked, so it is
			// kept even when validation rejects the reversal.
			if((accountReversalDTO.getAuthorizationNumber() != null) && 
			(accountReversalDTO.getAuthorizationNumber().trim().length()> 0))
			{			
			    BS_authorizationNumber = accountReversalDTO.getAuthorizationNumber();
			}														
			// pmProcessTime is added to on every exit branch. It measures from startTime to the
			// point where processing stopped.
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
			{
						 	 pmProcessTime = pmProcessTime+(System.currentTimeMillis()-  startTime);
                			 endDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
				
							 transStatus = "REJECTED";
				
				return accountReversalDTO;
			}
			else
			{
						 pmProcessTime = pmProcessTime+(System.currentTimeMillis()-  startTime);
                		 endDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");				
			
						 // The account status inquiry runs only after the original transaction
						 // validated with "00".
						 accountReversalDTO =  processIRStatusInquire(accountReversalDTO);
						 if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
						 {				
						 	 pmProcessTime = pmProcessTime+(System.currentTimeMillis()-  startTime);
    	            		 endDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");												 
						    
						     transStatus = "REJECTED";
							return accountReversalDTO;					
						 }				
				
			}					 
				/*****************************Code Block for Queueing the Reversal transaction ***************/		
				OrderDAO orderDAO = new OrderDAO();
				// The order id is set on the DTO before packing, because both
				// packToOrderRequestDTO and packToOrderStateDTO read it back.
				accountReversalDTO.setOrderId(orderDAO.generateOrderId()+"");
				OrderRequestDTO orderReqDTO = packToOrderRequestDTO(accountReversalDTO);	
				// The state row is inserted only when the order row reports exactly "SUCCESS". The
				// message is queued only when the state insert returned true. Otherwise nothing is
				// sent, and the response code is "97".
				String status =  orderDAO.insertOrderDetails(orderReqDTO);

System.out.println("RETURN VALUE FROM INSERTED SUCCESSFULLY INTO ORDER DETAILS TABLE"+status );				
				if(status.equals("SUCCESS")){
					OrderStateDTO ordStateDTO = packToOrderStateDTO(accountReversalDTO);
					ordInsertStatus = orderDAO.insertOrderStateDetails(ordStateDTO);
				}									
				if(ordInsertStatus){	
System.out.println("SENDING THE REVERSAL REQUEST TO QUEUE");

					// A failure to send sets "97" inside sendReversalOrderToMDBQueue.
					sendReversalOrderToMDBQueue(accountReversalDTO);
				}
				else
				{
					accountReversalDTO.setResponseCode("97");
					accountReversalDTO.setErrorDescription("Problem occured while inserting the order details.");
				}
			
		}
		catch(Exception ex)
		{
			 pmProcessTime = pmProcessTime+(System.currentTimeMillis()-  startTime);
    		 endDateTime = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");		
												
			if(transStatus  == null || transStatus.equals("") || transStatus.trim().length() > 0)
			{
				transStatus = "REJECTED";				
			}
	
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying pin reversal through facade.");
			Log.error("IR MIN Reversal====>Exception occured in ReversalFacadeBean.revertMINRechargeTransaction()====>"+Utilities.getStackTraceAsString(ex));
			return accountReversalDTO;
		}
		finally
		{
			
			// Everything in this finally block runs on every exit, early returns included.
			if(accountReversalDTO.getAccountBalance() != null && accountReversalDTO.getAccountBalance().trim().length() > 0)
				accountReversalDTO.setAccountBalance(Utilities.getPOSFormattedAmount(accountReversalDTO.getAccountBalance(),2));

			// If this call throws internally, it answers "0.0" and leaves the response code as it
			// was, so finalize decides from the steps' outcome.
			// getIrMessageDTO() must be non-null here, because it is used without a check.
			String destinationAmount = getPrecisionAppliedDestAmount(accountReversalDTO);
			accountReversalDTO.getIrMessageDTO().setDestAmount(Utilities.getPOSFormattedAmount(destinationAmount,2));
			
		    // The POS transaction is reset to "P" on every outcome in the IR flow, unlike the
		    // domestic flow, which resets it only on success.
		    accountReversalDTO.setTransactionStatus("P");
			processMsgForResetPosTrans(accountReversalDTO);

			//Process for finalizing the Reversal process.
			finalizeReversalProcess(accountReversalDTO);

				pmProcessTime1 = pmProcessTime1+(System.currentTimeMillis()-  startTime);
                 endDateTime1 = Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
						
				if(transStatus == null || transStatus.trim().length() > 0)
				{						
					transStatus = "REJECTED";
                }
				//variable used for Appmon for Server to Server communication 
				String AppTransStatus = "";						
				 // The response code must be non-null here, because equals is called on it
				 // directly.
				 if(accountReversalDTO.getResponseCode().equals("00"))
				 {
				    AppTransStatus = "SUCCESS";  
				    transStatus = "SUCCESS";
				 }					
				 else
				 {
				    AppTransStatus = "REJECTED";
				 }
				//Compute App Mon data for Success and Rejects
						 
				if(!transStatus.equalsIgnoreCase("REJECTED"))
				{
				  	 // The first timing pair measures up to the end of processing, and the second pair runs to the
				  	 // end of the finally block.
				  	 AppMonitorWrapper.logEvent("PM_SERVICE_REQUEST","|"+accountReversalDTO.getSubscriberMIN()+"|"+
					 "REVERSAL"+"|"+ AppTransStatus +"|"+accountReversalDTO.getReferenceNumber()+"|"+
					 accountReversalDTO.getTransactionId()+"|"+ accountReversalDTO.getCarrierId()+"|"+
					 accountReversalDTO.getIrMessageDTO().getDestinationCarrier()+"|"+startDateTime+"|"+
					 endDateTime+"|"+pmProcessTime+"|",(int)pmProcessTime);
				}
				 	AppMonitorWrapper.logEvent("PM_SERVICE_RESPONSE","|"+accountReversalDTO.getSubscriberMIN()+"|"+
					 "REVERSAL"+"|"+ AppTransStatus +"|"+accountReversalDTO.getReferenceNumber()+"|"+
					 accountReversalDTO.getTransactionId()+"|"+ accountReversalDTO.getCarrierId()+"|"+
					 accountReversalDTO.getIrMessageDTO().getDestinationCarrier()+"|"+startDateTime1+"|"+
					 endDateTime1+"|"+pmProcessTime1+"|",(int)pmProcessTime1);
			
		}
		
		return accountReversalDTO;
	}
	

	/**
	 * Reversal of a PIN transaction.
	 */
	public  POSAccountReversalDTO revertPinTransaction(POSAccountReversalDTO accountReversalDTO)
	{
		try
		{
			//Process for checking repeated reference number
			processMsgForRepRefNumber(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;

				
			//Process for setting POS transaction
			processMsgForSetPosTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;

			//Process for check original transaction
			processMsgForCheckOriginalTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;


			// For a PIN, the card inquiry at PS takes the place of the IN account status inquiry
			// used in the MIN flows.
			processMsgForCardInqAtPS(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
	
				//Process for set Recharge Transaction
			processMsgForSetRchgTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
			
			//Process for updating creditlimit against salesperson
			processMsgForUpdateCreditLimit(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
		
			// The POS row is set to "P" before the PIN is voided. If the void fails, finalize
			// reverts the original transaction.
			accountReversalDTO.setTransactionStatus("P");
			processMsgForResetPosTrans(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
				
			
			//Process for voiding pin at RTB
			processMsgForCardUpdateAtPS(accountReversalDTO);
			if(accountReversalDTO.getResponseCode() == null || !accountReversalDTO.getResponseCode().trim().equals("00"))
				return accountReversalDTO;
				
			//Process for updating original transaction status
			//Also updating the details in Settlement_Trans table under the transaction_id
			processMsgForUpdateOriginalTrans(accountReversalDTO);
			// Like the domestic flow, these last two updates are not checked. A "97" from either
			// still sends finalize down the failure path.
			processMsgForUpdTrans(accountReversalDTO);
		
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying pin reversal through facade.");
			Log.error("Exception occured in ReversalFacadeBean.revertPinTransaction()====>"+Utilities.getStackTraceAsString(ex));
			return accountReversalDTO;
		}
		finally
		{
			//Process for finalizing the Reversal process.
			finalizeReversalProcess(accountReversalDTO);
		}
		return accountReversalDTO;
	}
    

	/**
	 * This method will invoke the Home factory to create remote objects of all interfaces.
	*/
	private static void getRemoteObjectsForReversal()
	{
		try 
		{
			HomeLoader loader = HomeLoader.invoker();
			transactionRemote = loader.transactionHome.create();
			denominationRemote = loader.denominationHome.create();
			partnerRemote = loader.partnerHome.create();
			promotionRemote = loader.promotionHome.create();
			homeLoader = loader;
		}
		catch(Exception ex)
		{
			Log.error("Exception occured while trying to get Remote Objects For Reversal=====>"+Utilities.getStackTraceAsString(ex));
		}
	}
	
	
	/**
	 * This is the method to check for repeated reference number. This is done by the remote method
	 * checkRepeatedRefNumber. It will just return a response code whether the reference number
	 * is repeated or not.
	 * @param POSAccountReversalDTO
	 * @return POSAccountReversalDTO
	 */
	private POSAccountReversalDTO processMsgForRepRefNumber(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			//Packing the message for Checking for Repeated Reference Number.
			transObj = processor.packForRepRefNumber(accountReversalDTO);
			
			// The repeated-reference decision comes entirely from the remote call. This method
			// only maps its result, or any exception, onto the DTO.
			transObj = transactionRemote.checkRepeatedRefNumber(transObj);
			
			//Unpacking the response message for Checking for Repeated Reference Number.
			accountReversalDTO = processor.unpackForRepRefNumber(transObj,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying to check for Repeated Reference Number for Reversal.");
			Log.error("Exception occured in processMsgForRepRefNumber====>"+Utilities.getStackTraceAsString(ex));
		}
		
		return accountReversalDTO;
	}
	
	
	/**
	 * The remote response is not unpacked. Only an exception can change the DTO's response code
	 * here, so a refused reset that returns normally still leaves the code as it was.
	 */
	private POSAccountReversalDTO processMsgForResetPosTrans(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			//Packing the message for resetting the POS transaction.
			transObj = processor.packForResetPOSTrans(accountReversalDTO);
			
			transObj = transactionRemote.resetPOSTransaction(transObj);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying to update pos transaction table.");
			Log.error("Exception occured in processMsgForResetPosTrans====>"+Utilities.getStackTraceAsString(ex));
		}
		
		return accountReversalDTO;
	}
	
	/**
	 * This is the method to check for original transaction and its details before the reversal process. This
	 * is done by the remote method validateOriginalPOSTransaction and the result is returned in the
	 * POSAccountReversalDTO.
	 * @param POSAccountReversalDTO
	 * @return POSAccountReversalDTO
	 */
	private POSAccountReversalDTO processMsgForCheckOriginalTrans(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			// The unpacked result can also set the authorization number, which
			// revertRechargeProcess keeps.
			transObj = processor.packForValidateTransaction(accountReversalDTO);
			transObj = transactionRemote.validateOriginalPOSTransaction(transObj);
			accountReversalDTO = processor.unPackForValidateTransaction(transObj,accountReversalDTO);	
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying to check recharge reference number.");
			Log.error("Exception occured in processMsgForCheckOriginalTrans====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}
	
	/**
	 * This is the method to perform a Card Inquiry at PS and return the result in the
	 * POSAccountReversalDTO.
	 * @param POSAccountReversalDTO
	 * @return POSAccountReversalDTO
	 */
	private POSAccountReversalDTO processMsgForCardInqAtPS(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		
		ExtSer extObj = null;
		try
		{
			//Packing the message for Card Inquiry at PS.
			extObj = processor.packForPSCardInquiry(accountReversalDTO);
			extObj = processPSRequest.cardInquiryAtPS(extObj);
			accountReversalDTO = processor.unpackForPSCardInquiry(extObj,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying to perform Card Inquiry at PS.");
			Log.error("Exception occured in processMsgForCardInqAtPS====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}

	private POSAccountReversalDTO processMsgForSetRchgTrans(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			//Packing the message for creating reversal transaction.
			transObj = processor.packForReversalTrans(accountReversalDTO);
			transObj = transactionRemote.setRechargeTransaction(transObj);
			//Unpacking the response message for reversal transaction.
			accountReversalDTO = processor.unpackForReversalTrans(transObj,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying to insert into Settlement Transaction table.");
			Log.error("Exception occured in processMsgForSetRchgTrans====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}


	private POSAccountReversalDTO processMsgForUpdateCreditLimit(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		POSAuthenticationDTO authObj = null;
		try
		{
			//Packing the message for resetting the credit limit
			authObj = processor.packForCreditLimitReset(accountReversalDTO);
			
			authObj = partnerRemote.resetCreditLimits(authObj);
			
			//Unpacking the response message for resetting the credit limit.
			accountReversalDTO= processor.unpackForCreditLimitReset(authObj,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying to update credit limit.");
			Log.error("Exception occured in processMsgForUpdateCreditLimit====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}
	
	private POSAccountReversalDTO processMsgForCardUpdateAtPS(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		ExtSer extObj = null;
		try
		{
			//Packing the message for Card Update at PS.
			extObj = processor.packForPSCardUpdate(accountReversalDTO);
			extObj = processPSRequest.cardUpdateAtPS(extObj);
			accountReversalDTO = processor.unpackForPSCardUpdate(extObj,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while trying to void pin at RTB.");
			Log.error("Exception occured in processMsgForCardUpdateAtPS====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}
	
	
	private POSAccountReversalDTO processMsgForUpdateOriginalTrans(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			//Packing the message for updating the original transaction status.
			transObj = processor.packForUpdateOriginalTrans(accountReversalDTO);
			// The result of the status update is not read. Only an exception marks the reversal as
			// failed.
			transactionRemote.resetTransactionStatus(transObj);
			
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while updating the transaction status.");
			Log.error("Exception occured in processMsgForUpdateTrans====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}

	private POSAccountReversalDTO processMsgForUpdTrans(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			transObj = processor.packForUpdateTrans(accountReversalDTO);
			transactionRemote.updateTransactionDetails(transObj);
			
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Updtate in Settlement Transaction table.");
			Log.error("Exception occured while updating in processMsgForUpdTrans====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}

	
	/**
	 * Never throws. Any exception is logged, and the DTO is returned in whatever state it reached.
	 */
	private POSAccountReversalDTO finalizeReversalProcess(POSAccountReversalDTO accountReversalDTO)
	{
		TransactionDTO transObj = null;
		ReversalProcessor processor = new ReversalProcessor();
		try
		{
			// On success, only the PIN expiry date is changed, reformatted to POS_DATETIMEFORMAT
			// when it is present.
			if(accountReversalDTO.getResponseCode() != null && accountReversalDTO.getResponseCode().trim().equals("00"))
			{
				//If the scenario is success in reversal, then the following should happen
				if(accountReversalDTO.getPinExpiryDate() != null && accountReversalDTO.getPinExpiryDate().trim().length() > 0)
				{
					accountReversalDTO.setPinExpiryDate(Utilities.getRequiredDateFormat(accountReversalDTO.getPinExpiryDate(),SystemVariables.POS_DATETIMEFORMAT));
				}
			}
			else
			{
				//If the scenario is failure in reversal, then the following should happen
				if(!accountReversalDTO.getResponseCode().trim().equals("32"))
				{
						//Packing the message for reverting original transaction.
					transObj = processor.packForRevertTransaction(accountReversalDTO);
					transactionRemote.revertRechargeTransaction(transObj);
				}
				//Packing the message for Rejecting the transaction for the reason code.
				transObj = processor.packForRejectTrans(accountReversalDTO);
				transactionRemote.insertRejectreason(transObj);
			}
			// This turns units back into cents for POS, in decimal so that "0.29" gives "29", and
			// drops the fractional part without rounding. For example, "12.505" becomes "1250.5",
			// and is cut at the dot to "1250". A null amount throws and is caught below.
			if(accountReversalDTO.getTransactionAmount().trim().length() > 0)
			{
				//FOR POS, THE AMOUNT SHOULD BE SENT IN CENTS
				if(accountReversalDTO.getTransactionAmount().trim().length()>0)
				{
					accountReversalDTO.setTransactionAmount(new BigDecimal(accountReversalDTO.getTransactionAmount().trim()).movePointRight(2).toPlainString());
				}
				
				if(accountReversalDTO.getTransactionAmount().indexOf(".") != -1)
				{
					accountReversalDTO.setTransactionAmount(accountReversalDTO.getTransactionAmount().substring(0,accountReversalDTO.getTransactionAmount().indexOf(".")));
				}
			}
		}
		catch(Exception ex)
		{
			Log.error("Exception occured in finalizeReversalProcess(...)=========>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}

	/*************************************************************************************************
	* The following methods are used for IR reversal.
	*/

	//IR method to get the destination carrier details from DB
	public POSAccountReversalDTO getDestDetails(POSAccountReversalDTO reversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			//Packing the message for destination carrier details.
			transObj = processor.packForDestinationCarrier(reversalDTO);
			transObj = transactionRemote.getDestinationCarrierDetails(transObj);
			
			// The origin currency code from the remote result must be non-null, because equals is
			// called on it. A null code ends as "97".
			if(transObj.getOriginCurrencyCode().equals(reversalDTO.getIrMessageDTO().getOriginCurrencyCode()))
			{
			    //Unpacking the Destination Carrrier details.
				reversalDTO = processor.unpackForDestinationCarrier(transObj,reversalDTO);			
			}
			else
			{
				// Code "37" marks an origin currency mismatch. The destination details are left
				// unpacked.
				reversalDTO.setResponseCode("37");
				reversalDTO.setErrorDescription("Invalid Currency Code");
			}
			
		}
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			reversalDTO.setErrorDescription("Exception occured while getting Destination details.");
			Log.error("Exception occured in getDestDetails====>"+Utilities.getStackTraceAsString(ex));
		}
		return reversalDTO;
	}
	
	//method to set the transaction for source carrier
	public POSAccountReversalDTO processMsgForSetIRTrans(POSAccountReversalDTO reversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			// The conversion must succeed with "00" before the IR transaction row is written.
			convertToDestinationCurrency(reversalDTO);
			if(reversalDTO.getResponseCode() == null || !reversalDTO.getResponseCode().trim().equals("00"))
				return reversalDTO;
			//Packing the message for creating IR transaction.
			transObj = processor.packForSetIRTransaction(reversalDTO);
			transObj = transactionRemote.setIRTransactionDetails(transObj);
			reversalDTO = processor.unpackForSetIRTransaction(transObj,reversalDTO);
		}
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			reversalDTO.setErrorDescription("Exception occured while trying to insert IR Details.");
			Log.error("Exception occured in processMsgForSetIRTrans====>"+Utilities.getStackTraceAsString(ex));
		}
		return reversalDTO;
	}

	//method to process the reverse replenishment of an IR MIN
	public POSAccountReversalDTO processIRMINReversal(POSAccountReversalDTO reversalDTO)
	{
		try
		{
			//Process for Reverse Replenishment
			processMsgForRevRepl(reversalDTO);
			if(reversalDTO.getResponseCode() == null || !reversalDTO.getResponseCode().trim().equals("00"))
				return reversalDTO;					
		}
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			reversalDTO.setErrorDescription("Exception occured while processing recharge request.");
			Log.error("Exception occured in processIRMINReversal====>"+Utilities.getStackTraceAsString(ex));
		}
		return reversalDTO;

	}

	public POSAccountReversalDTO convertToSourceCurrency(POSAccountReversalDTO reversalDTO)
	{
		TransactionDTO transObj = null;
		ReversalProcessor processor = new ReversalProcessor();
		try
		{
			transObj  = processor.packForConvertToSourceCurrency(reversalDTO);
			// This uses the same remote conversion method as convertToDestinationCurrency. The
			// direction comes only from the pack and unpack methods of the ReversalProcessor.
			transObj = transactionRemote.convertToDestinationCurrency(transObj);
			reversalDTO = processor.unpackForConvertToSourceCurrency(transObj,reversalDTO);
		}	
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			Log.error("Exception occured in convertToSourceCurrency====>"+Utilities.getStackTraceAsString(ex));
		}
		return reversalDTO;
	}

	public POSAccountReversalDTO convertToDestinationCurrency(POSAccountReversalDTO reversalDTO)
	{
		TransactionDTO transObj = null;
		ReversalProcessor processor = new ReversalProcessor();
		try
		{
			transObj  = processor.packForConvertToDestinationCurrency(reversalDTO);
			transObj = transactionRemote.convertToDestinationCurrency(transObj);
			reversalDTO = processor.unpackForConvertToDestinationCurrency(transObj,reversalDTO);
		}	
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			Log.error("Exception occured in convertToDestinationCurrency====>"+Utilities.getStackTraceAsString(ex));
		}
		return reversalDTO;
	}

	public POSAccountReversalDTO resetTransactionStatus(POSAccountReversalDTO reversalDTO)
	{
		
		try
		{
			TransactionDTO transDTO = new TransactionDTO();
			transDTO.setTransactionId(reversalDTO.getTransactionId());
			// Status "C" is sent with the DTO's reason id. The remote's own response code and
			// description replace the DTO's.
			transDTO.setTransactionStatus("C");
			transDTO.setReasonId(reversalDTO.getReasonId());
			transDTO = transactionRemote.resetPOSTransaction(transDTO);
			reversalDTO.setResponseCode(transDTO.getResponseCode());
			reversalDTO.setErrorDescription(transDTO.getErrorDescription());
			
		}	
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			reversalDTO.setErrorDescription("Problem occured while restting the transaction status.");
			Log.error("Exception occured in TransactionBean.resetTransactionStatus()=====>"+Utilities.getStackTraceAsString(ex));
		}
		return reversalDTO;
	}

	private POSAccountReversalDTO  processMsgForSetPosTrans(POSAccountReversalDTO reversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		TransactionDTO transObj = null;
		try
		{
			//Packing the message for Setting POS transaction.
			reversalDTO.setTransactionStatus("R");
			reversalDTO.setReasonId("11");
			reversalDTO.setReplenishmentChannelId("11");
			transObj = processor.packForSetPOSTrans(reversalDTO);
			transObj = transactionRemote.setPOSTransaction(transObj);
			reversalDTO = processor.unpackForSetPosTrans(transObj,reversalDTO);
			
		}
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			Log.error("Exception occured in processMsgForSetPosTrans====>"+Utilities.getStackTraceAsString(ex));
		}
		return reversalDTO;
	}

	private POSAccountReversalDTO processMsgForStatusInq(POSAccountReversalDTO accountReversalDTO)
	{
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		ReversalProcessor processor = new ReversalProcessor();
		
		INRequestDTO inReqDTO = null;
		INResponseDTO inResDTO = null;
		try
		{
			//Packing the message for Account Inquiry.
			inReqDTO = processor.packForRevStatusInquire(accountReversalDTO);
			inResDTO = processPSRequest.accountInquiry(inReqDTO);
			//Unpacking the response for account inquiry.
			accountReversalDTO = processor.unpackForRevStatusInquire(inResDTO,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while check account status at Billing System.");
			Log.error("Exception occured in processMsgForStatusInq====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}

	private POSAccountReversalDTO processMsgForRevRepl(POSAccountReversalDTO accountReversalDTO)
	{
		ReversalProcessor processor = new ReversalProcessor();
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		INRequestDTO inReqDTO = null;
		INResponseDTO inResDTO = null;
		try
		{
			//Packing the message for Reverse Replenishment of IN account.
			inReqDTO = processor.packForRevRepl(accountReversalDTO);
			inResDTO = processPSRequest.revReplINAcct(inReqDTO);
			//Unpacking the response for Reverse Replenishment of IN account.
			accountReversalDTO = processor.unpackForRevRepl(inResDTO,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while performing Reverse Replenishment.");
			Log.error("Exception occured in processMsgForRevRepl====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	}
	
	
	public POSAccountReversalDTO processDomesticStatusInquire(POSAccountReversalDTO accountReversalDTO)
	{
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		ReversalProcessor processor = new ReversalProcessor();
		
		INRequestDTO inReqDTO = null;
		INResponseDTO inResDTO = null;
		try
		{
			//Packing the message for Account Inquiry.
			inReqDTO = processor.packForRevStatusInquire(accountReversalDTO);
			inResDTO = processPSRequest.accountInquiry(inReqDTO);
			//Unpacking the response for account inquiry.
			accountReversalDTO = processor.unpackForRevStatusInquire(inResDTO,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while check account status at Billing System.");
			Log.error("Exception occured in processDomesticStatusInquire====>"+Utilities.getStackTraceAsString(ex));
		}
		return accountReversalDTO;
	
	}

	public POSAccountReversalDTO processIRStatusInquire(POSAccountReversalDTO accountReversalDTO)
	{
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		ReversalProcessor processor = new ReversalProcessor();
		
		INRequestDTO inReqDTO = null;
		INResponseDTO inResDTO = null;
		try
		{
			//Packing the message for Account Inquiry.
			inReqDTO = processor.packForRevStatusInquire(accountReversalDTO);
			inResDTO = processPSRequest.accountInquiry(inReqDTO);
			//Unpacking the response for account inquiry.
		    accountReversalDTO = processor.unpackForRevStatusInquire(inResDTO,accountReversalDTO);
		}
		catch(Exception ex)
		{
			accountReversalDTO.setResponseCode("97");
			accountReversalDTO.setErrorDescription("Exception occured while check account status at Billing System.");
			Log.error("Exception occured in processIRStatusInquire====>"+Utilities.getStackTraceAsString(ex));
		}
		
		return accountReversalDTO;
		
	}

	/**
	 * This returns "0.0" when the destination carrier or the destination amount is blank, or when
	 * no billing system details are found. A blank currency precision counts as 0 decimals.
	 */
	public String getPrecisionAppliedDestAmount(POSAccountReversalDTO accountReversalDTO)
	{
		String precisionAppliedAmount = "0.0";
		ConnectionDetailDTO conDTO = null;
		
		try
		{
				MinDAOInterface minDAO = new MinDAO();
				if((accountReversalDTO.getIrMessageDTO().getDestinationCarrier() != null) && (accountReversalDTO.getIrMessageDTO().getDestinationCarrier().trim().length() > 0) && (accountReversalDTO.getIrMessageDTO().getDestAmount() != null) && (accountReversalDTO.getIrMessageDTO().getDestAmount().trim().length() > 0))
				{
		            conDTO = minDAO.getBillingSystemDetails(accountReversalDTO.getIrMessageDTO().getDestSubscriberMIN(),accountReversalDTO.getIrMessageDTO().getDestinationCarrier());
					if(conDTO != null)
		       			precisionAppliedAmount = Utilities.getFormattedAmount((accountReversalDTO.getIrMessageDTO().getDestAmount()),Integer.parseInt((conDTO.getCurrencyPrecision() != null && conDTO.getCurrencyPrecision().trim().length() != 0) ? conDTO.getCurrencyPrecision() : "0" ));		

				}
		}
		catch(Exception ex)
		{
		 	// An exception here leaves the DTO's response code as it was, since the method only
		 	// returns an amount.
			Log.error("Exception occured in getPrecisionAppliedDestAmount====>"+"Reversal Transaction"+Utilities.getStackTraceAsString(ex));
		}

		return precisionAppliedAmount;
	}

    public POSAccountReversalDTO validatePromotionalTransaction(POSAccountReversalDTO reversalDTO)
    {
    	ReversalProcessor processor = new ReversalProcessor();
    	RewardTransDTO rewardTransDTO = null;
    	try
    	{
			rewardTransDTO = processor.packForValidatePromotionTransaction(reversalDTO);
			rewardTransDTO = promotionRemote.validatePromotionalTransaction(rewardTransDTO);
			reversalDTO = processor.unPackForValidatePromotionTransaction(rewardTransDTO,reversalDTO);
    	}
		catch(Exception ex)
		{
			reversalDTO.setResponseCode("97");
			reversalDTO.setErrorDescription("Problem occured while validation of promotional transaction.");
    		Log.error("Exception occured in validatePromotionalTransaction====>"+Utilities.getStackTraceAsString(ex));
    	}
		return reversalDTO;
    }

    private OrderRequestDTO packToOrderRequestDTO(POSAccountReversalDTO posGWAccountReversalDTO){
		
		String clientdatetime = "";
		// clientdatetime is built but never used. The order is stored with a null client date
		// time.
		if(posGWAccountReversalDTO.getTransactionDate() != null && posGWAccountReversalDTO.getTransactionTime() != null){
			clientdatetime = posGWAccountReversalDTO.getTransactionDate() + posGWAccountReversalDTO.getTransactionTime();
		}
		int initiatorTypeId = 5;
		OrderRequestDTO orderRequestDTO = new OrderRequestDTO();
		orderRequestDTO.setClientDateTime(null);//client date time is not sent
		
		// Any parse failure in this block stops filling the remaining fields. The partly filled
		// DTO is still returned, and the order insert proceeds with it.
		try{
			//for message format "N" the destination subscriber MIN is used
			if(posGWAccountReversalDTO.getMessageFormatType() != null && posGWAccountReversalDTO.getMessageFormatType().trim().equals("N")){
				orderRequestDTO.setSubscriberId((posGWAccountReversalDTO.getIrMessageDTO()).getDestSubscriberMIN());
			}else{
				orderRequestDTO.setSubscriberId(posGWAccountReversalDTO.getSubscriberMIN());
								
			}
			if(posGWAccountReversalDTO.getOrderId() != null){
				orderRequestDTO.setOrderId(Integer.parseInt(posGWAccountReversalDTO.getOrderId()));
			}
			
			if(posGWAccountReversalDTO.getReplenishmentChannelId() != null){
				orderRequestDTO.setReplenishmentChannelId(Integer.parseInt(posGWAccountReversalDTO.getReplenishmentChannelId()));
			}
			
			orderRequestDTO.setDistributorId(posGWAccountReversalDTO.getDistributorId());
			orderRequestDTO.setSalespersonId(posGWAccountReversalDTO.getStoreId());
			orderRequestDTO.setSubDistributorId(posGWAccountReversalDTO.getSubAgentId());
			
			String transAmt = posGWAccountReversalDTO.getTransactionAmount();
			double dTransAmount = 0.0;
			// A null or non-numeric amount is stored as 0.0. At this point the amount is in units,
			// because revertRechargeProcess already divided it by 100.
			if(transAmt != null){
				try{
					dTransAmount = Double.valueOf(transAmt.trim());
					orderRequestDTO.setOrderAmount(dTransAmount);
				}catch(NumberFormatException nfe){
					orderRequestDTO.setOrderAmount(dTransAmount);
				}
			}else{
				orderRequestDTO.setOrderAmount(dTransAmount);
			}
				orderRequestDTO.setCurrencyId(840);
			// Subagent may be null , so fill by distributor
			if(posGWAccountReversalDTO.getSubAgentId() != null && posGWAccountReversalDTO.getSubAgentId().length() > 0){
				orderRequestDTO.setInitiatorId(posGWAccountReversalDTO.getSubAgentId());
			}else{
				orderRequestDTO.setInitiatorId(posGWAccountReversalDTO.getDistributorId());
			}
				orderRequestDTO.setInitiatorTypeId(initiatorTypeId);
			orderRequestDTO.setTerminalId(posGWAccountReversalDTO.getStoreId());
			orderRequestDTO.setRrn(posGWAccountReversalDTO.getReferenceNumber());
			// The carrier id must be numeric. Otherwise the fields after it, including the
			// validation ids, are left unset.
			orderRequestDTO.setCarrierId(Integer.parseInt(posGWAccountReversalDTO.getCarrierId()));
			orderRequestDTO.setValidationId(posGWAccountReversalDTO.getValidationId());
			if(posGWAccountReversalDTO.getValidationId() != null){
				orderRequestDTO.setSubscriberValidationId(Integer.parseInt(posGWAccountReversalDTO.getValidationId()));
			}
		
		}catch(Exception e){
			System.out.println("EXCEPTION IN packToOrderRequestDTO"+e);
		}
		return orderRequestDTO;
	}	

	private OrderStateDTO packToOrderStateDTO(POSAccountReversalDTO posGWAccountReversalDTO){
		
		OrderStateDTO orderStateDTO = new OrderStateDTO();
		// The order id is always numeric here, because revertRechargeProcess sets it from
		// generateOrderId just before. A null or non-numeric id would throw, and the caller would
		// report "97".
		orderStateDTO.setOrderId(Integer.parseInt(posGWAccountReversalDTO.getOrderId()));
		orderStateDTO.setChannelId(posGWAccountReversalDTO.getReplenishmentChannelId());
		orderStateDTO.setTransactionType(posGWAccountReversalDTO.getRequestType());
		orderStateDTO.setTransactionResult(5);
		orderStateDTO.setCarrierId(posGWAccountReversalDTO.getCarrierId());
		orderStateDTO.setStandBymode("");
		return orderStateDTO;
	}

	private void sendReversalOrderToMDBQueue(POSAccountReversalDTO reversalDTO){
		QueueConnection queueConnection = null;
		QueueSession queueSession = null;
		QueueSender sender = null;
		Hashtable reversalQueueConHt = null;
		try{
			// Called for its loading side effect before the static reversalQueueConHt is read.
			HomeLoader.invoker();
			reversalQueueConHt = HomeLoader.reversalQueueConHt;

			System.out.println("alex reversalDTO=========================="+reversalDTO);
			queueConnection = (QueueConnection) 
			reversalQueueConHt.get("reversalQueueConnection");
			// The session is transacted, so the acknowledge mode is ignored, and the message is
			// delivered only when commit succeeds.
			queueSession = queueConnection.createQueueSession(true,
			Session.AUTO_ACKNOWLEDGE);
			sender = queueSession.createSender((Queue)
			reversalQueueConHt.get("reversalQueue"));

			ObjectMessage orderRequest =
			queueSession.createObjectMessage(reversalDTO);
			sender.send(orderRequest);
			queueSession.commit();
		}catch(Exception ex){
			System.out.println("ALEX EXCEPTION IN SENDING DTO TO REVERSAL QUEUE");
			reversalDTO.setResponseCode("97");
			reversalDTO.setErrorDescription("Exception occured while sending the order to the reversal queue.");
		}finally{
			// The session is closed on every path. The connection comes from the shared table and
			// is never closed here.
			try{
				if(queueSession != null)
					queueSession.close();
			}catch(Exception ex){
				System.out.println("ALEX EXCEPTION IN CLOSING THE REVERSAL QUEUE SESSION");
			}
		}
	}
}
