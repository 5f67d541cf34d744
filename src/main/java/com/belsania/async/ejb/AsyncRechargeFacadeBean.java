/*
 * Runs prepaid recharge requests from a point-of-sale channel as a chain of steps on one
 * POSAccountRechargeDTO. Each step packs the DTO for a shared static remote bean or for
 * ProcessPSRequest, unpacks the reply back into it, and reports success as response code "00"; on
 * its own exception it writes "97" with a description instead of throwing. The flows check the
 * code after each step they call and stop at the first failure. processAsyncUnifiedRecharge and
 * processAsyncSubscriberRecharge end by recording an order and sending the DTO to a JMS recharge
 * queue. processSyncSubscriberValidation stores a validation id that
 * processAsyncSubscriberRecharge later checks.
 */
package com.belsania.async.ejb;

import com.aircls.common.SystemVariables;
import com.aircls.common.Utilities;
import com.aircls.common.pos.dto.DenominationsDTO;
import com.aircls.common.pos.dto.POSAccountRechargeDTO;
import com.aircls.common.pos.dto.POSAuthenticationDTO;
import com.aircls.common.pos.dto.TransactionDTO;
import com.aircls.inagent.dto.ConnectionDetailDTO;
import com.aircls.inagent.dto.INRequestDTO;
import com.aircls.inagent.dto.INResponseDTO;
import com.aircls.load.StartUp;
import com.aircls.logging.AppMonitorWrapper;
import com.aircls.objects.CarrierDetails;
import com.aircls.objects.promotions.RewardTransDTO;
import com.aircls.pos.utilities.ProcessPSRequest;
import com.aircls.pos.utilities.msgprocessor.RechargeProcessor;
import com.aircls.service.HomeLoader;
import com.airdao.pos.MinDAO;
import com.airdao.pos.MinDAOInterface;
import com.airdao.pos.TransactionDAO;
import com.norvara.Administrator;
import com.norvara.Denomination;
import com.norvara.FraudManagement;
import com.norvara.PIN;
import com.norvara.Transaction;
import com.norvara.partner.Partner;
import com.norvara.promotion.Promotion;
import com.belsania.async.dao.OrderDAO;
import com.belsania.async.dto.OrderRequestDTO;
import com.belsania.async.dto.OrderResponseDTO;
import com.belsania.async.dto.OrderStateDTO;
import com.belsania.async.dto.SubValidationDTO;
import com.belsania.async.util.AsynchronousTransactionHelper;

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

import org.apache.log4j.Logger;

/**
 * Instances keep no per-request state apart from the container context. Everything a request needs
 * travels in the DTO passed from step to step, while the remote beans are static fields shared by
 * all instances and threads.
 */
public class AsyncRechargeFacadeBean implements SessionBean {

	/**
	 * Set by the container through setSessionContext.
	 */
	private SessionContext context;
	static Logger Log = Logger.getLogger(AsyncRechargeFacadeBean.class);
	
	/**
	 * Marks whether the shared remotes below have been created. getRemoteObjectsForRecharge
	 * assigns it last, and volatile makes that write visible to other threads that test it in the
	 * constructor.
	 */
	static volatile HomeLoader homeLoader = null;
	/**
	 * These remotes are shared by every instance and created once by getRemoteObjectsForRecharge.
	 * If that lookup failed they stay null, and each step that uses one then throws inside its own
	 * try and answers "97".
	 */
	static Transaction transactionRemote = null;
	static Denomination denominationRemote = null;
	static Partner partnerRemote = null;
	static PIN pinRemote = null;
	static FraudManagement fraudRemote = null;
	static Promotion promotionRemote = null;
	static Administrator adminRemote = null;
	
	/**
	 * Constructor
	 */
	
	public AsyncRechargeFacadeBean(){
		// The remotes are static and shared by all instances. The lookup runs while homeLoader is
		// still null, which it stays until every remote is created.
		if(homeLoader == null)
			getRemoteObjectsForRecharge();
	}
	
	public void setSessionContext(SessionContext newContext) throws EJBException{
		this.context = newContext;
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
	 * This method acts as a facade to perform all operational process involved in POS transactions.
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO processAsyncUnifiedRecharge(POSAccountRechargeDTO rechargeDTO){
		// pmProcessTime and endDateTime are filled only on a rejection or an exception.
		// pmProcessTime1 and endDateTime1 are filled in the finally block, so they cover every
		// path.
		long startTime = 0;
		long pmProcessTime = 0;
		long pmProcessTime1 = 0;
		// True only when both the order details row and the order state row were inserted; it
		// alone decides whether the order is queued.
		boolean ordInsertStatus = false;
		String startDateTime="";
		String endDateTime="";
		String transStatus ="";
		String startDateTime1="";
		String endDateTime1="";

		System.out.println("RAM IN processAsyncIRMINRechargeTransaction");
		// The channel time zone comes from the pool bundle properties. Every start and end
		// timestamp below is formatted in that zone as month/day/year with hours, minutes, seconds
		// and milliseconds.
		String channel_timeZone=(String)StartUp.getPoolBundleProperties().get("CHANNEL_TIMEZONE");
		startTime = System.currentTimeMillis();
		startDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
		startDateTime1=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
		try{

			
			// The amount is divided by 100 here, so "1029" becomes "10.29";
			// finalizeRechargeProcess moves the point back before the reply. A blank amount is
			// left blank. A null or non-numeric amount throws, and the catch answers 97.
			if(rechargeDTO.getTransactionAmount().trim().length()>0)
			{
				  rechargeDTO.setTransactionAmount(Double.parseDouble(rechargeDTO.getTransactionAmount())/100+"");
			}

			//Step1
			rechargeDTO = getDestDetails(rechargeDTO);
			// Any code other than "00", including null, ends the flow here. The return still runs
			// the finally block, so the POS transaction reset, the revert in
			// finalizeRechargeProcess and the response monitor event happen on every early exit as
			// well.
			if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
			{
				pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
				endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
				transStatus ="REJECTED";
				return rechargeDTO;
			}
			else
			{
				rechargeDTO = processMsgForRepRefNumber(rechargeDTO);			
			    if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
			    {
			    	pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
			    	endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
			    	transStatus ="REJECTED";
					return rechargeDTO;
			    }
			    else
			    {
			    	// Only this flow makes the denomination check; processSyncSubscriberValidation
			    	// and processAsyncSubscriberRecharge go on without it.
			    	rechargeDTO = processMsgForDenomCheck(rechargeDTO);
			    	if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
			    	{
			    		pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
			    		endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
			    		transStatus ="REJECTED";
						return rechargeDTO;
			    	}
			    	else
			    	{			    		
			    			// The account inquiry goes through ProcessPSRequest rather than a
			    			// shared remote. Whatever balance ends up in the DTO is reformatted to
			    			// two decimals in the finally block when it is non-blank.
			    			rechargeDTO = processIRStatusInquire(rechargeDTO);

			    			if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
			    			{				    	
				    			 pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
				    			 endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
				    			 transStatus ="REJECTED";
								 return rechargeDTO;
			    			}
			    			else
			    			{		    		
			    					// processMsgForSetPosTrans sets channel "11", payment type "1"
			    					// and status "R" on this DTO before its remote call. It is the
			    					// last step before the order rows are written; from here on, a
			    					// final code other than "00" makes finalizeRechargeProcess
			    					// revert the recharge transaction.
			    					rechargeDTO = processMsgForSetPosTrans(rechargeDTO);
			    					if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
			    					{
			    						pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
			    						endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
			    						transStatus ="REJECTED";
			    						return rechargeDTO;
			    					}

			    					// A new DAO is made per request. The generated order id is
			    					// stored on the DTO as a string, and packToOrderRequestDTO and
			    					// packToOrderStateDTO parse it back to an int.
			    					OrderDAO orderDAO=new OrderDAO();
			    					System.out.println("RAM TRANSACTION ID ============="+rechargeDTO.getTransactionId());
			    					
			    					//Inserts into Order Details table & Order State table
			    					rechargeDTO.setOrderId(orderDAO.generateOrderId()+"");
				    				OrderRequestDTO orderReqDTO=packToOrderRequestDTO(rechargeDTO);
					    		    // The order type here, and the state's transaction type below,
					    		    // are both forced to "1" after packing, whatever the request
					    		    // type held.
					    		    orderReqDTO.setOrderType("1");			    				
		    		        		// A null status throws at the equals call and the catch
		    		        		// answers 97. Any text other than "SUCCESS" skips the state
		    		        		// insert, so ordInsertStatus stays false.
		    		        		String status=orderDAO.insertOrderDetails(orderReqDTO);
		    		        		System.out.println("RETURN VALUE FROM INSERTED SUCCESSFULLY INTO ORDER DETAILS TABLE"+status);
		    		        		if(status.equals("SUCCESS"))
		    		        		{
		    		        			OrderStateDTO ordStateDTO=packToOrderStateDTO(rechargeDTO);
		    		        			ordStateDTO.setTransactionType("1");
		    		        			ordInsertStatus=orderDAO.insertOrderStateDetails(ordStateDTO);
		    		        		}
		    		        		
				    				// The queue send happens only when both the order details
				    				// insert and the order state insert succeeded. Otherwise
				    				// nothing is queued and the response code is 97.
				    				if(ordInsertStatus){
	    		        				System.out.println("SENDING THE RECHARGE REQUEST TO QUEUE");
	    		        				//Sending the rechargeDTO to the recharge queue
				    					sendOrderToMDBQueue(rechargeDTO);
	    		        			}
				    				else{
				    					rechargeDTO.setResponseCode("97");
				    					rechargeDTO.setErrorDescription("Problem occured while inserting the order details.");
				    				}
				    		        				
			    			}
			    	
			    	}
			    }
			 }
			
		}catch(Exception e){
			pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
			endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
			if(transStatus == null || transStatus.equals("") || (transStatus.trim().length()>0))
			  transStatus ="REJECTED";
			// The catch returns, but the finally block still runs afterwards on the same DTO, so
			// this 97 reaches the revert and reject-reason steps in finalizeRechargeProcess.
			rechargeDTO.setResponseCode("97");
        	rechargeDTO.setErrorDescription("Exception occured while trying to recharge through facade.");
			return rechargeDTO;
		}finally{ 
				// The finally block runs on every exit: success, early rejection or exception. It
				// reformats the PIN expiry date and the account balance only when they are
				// non-blank.
				if((rechargeDTO.getPinExpiryDate() != null && rechargeDTO.getPinExpiryDate().trim().length() > 0))
					rechargeDTO.setPinExpiryDate(Utilities.getRequiredDateFormat(rechargeDTO.getPinExpiryDate(), SystemVariables.POS_DATETIMEFORMAT));
				if((rechargeDTO.getAccountBalance() != null && rechargeDTO.getAccountBalance().trim().length() > 0))
					rechargeDTO.setAccountBalance(Utilities.getPOSFormattedAmount(rechargeDTO.getAccountBalance(), 2));

				// This runs before finalizeRechargeProcess. A failure leaves the amount "0.0" and
				// the response code as it was. It needs a non-null IR message DTO.
				String destinationAmount = getPrecisionAppliedDestAmount(rechargeDTO);
    			rechargeDTO.getIrMessageDTO().setDestAmount(Utilities.getPOSFormattedAmount(destinationAmount, 2));
				
				// Status "P" is set just before the reset call. As a result, the DTO passed to
				// processMsgForResetPosTrans always carries "P", including on paths that never
				// reached processMsgForSetPosTrans.
				rechargeDTO.setTransactionStatus("P");
	  			processMsgForResetPosTrans(rechargeDTO);
			    finalizeRechargeProcess(rechargeDTO);				    			    		
				pmProcessTime1 = pmProcessTime1+(System.currentTimeMillis() - startTime);		
				endDateTime1=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
				
				//App Monitor logging
				String AppTransStatus="";
				// The final code sets the monitor status. "00" gives SUCCESS for both events, and
				// any other code gives REJECTED.
				if(rechargeDTO.getResponseCode().equalsIgnoreCase("00"))
				{
					AppTransStatus="SUCCESS";
					transStatus ="SUCCESS";
				}
				else
					AppTransStatus="REJECTED";

				// The request event is written only when transStatus is not REJECTED, so early
				// rejections and exceptions log just the response event. A failure found after the
				// last step, such as a failed order insert, leaves transStatus empty, and the
				// request event is still logged, with status REJECTED.
				if(!transStatus.equalsIgnoreCase("REJECTED"))
				{
					// The message is pipe-delimited: subscriber, the fixed operation name, status,
					// reference number, transaction id, carrier, destination carrier, start, end
					// and elapsed milliseconds. The elapsed time is also passed as an int.
					AppMonitorWrapper.logEvent("PM_SERVICE_REQUEST",
							"|"+rechargeDTO.getSubscriberMIN()+"|"
							+"RECHARGE"+"|"
							+AppTransStatus+"|"
							+rechargeDTO.getReferenceNumber()+"|"
							+rechargeDTO.getTransactionId()+"|"
							+rechargeDTO.getCarrierId()+"|"
							+rechargeDTO.getIrMessageDTO().getDestinationCarrier()+"|"
							+startDateTime+"|"+endDateTime+"|"+pmProcessTime+"|",
							(int)pmProcessTime);
				}				
				// The response event uses the second timer, read after the reset, revert and
				// formatting steps, so its elapsed time includes that work.
				AppMonitorWrapper.logEvent("PM_SERVICE_RESPONSE",
						"|"+rechargeDTO.getSubscriberMIN()+"|"
						+"RECHARGE"+"|"
						+AppTransStatus+"|"
						+rechargeDTO.getReferenceNumber()+"|"
						+rechargeDTO.getTransactionId()+"|"
						+rechargeDTO.getCarrierId()+"|"
						+rechargeDTO.getIrMessageDTO().getDestinationCarrier()+"|"
						+startDateTime1+"|"+endDateTime1+"|"+pmProcessTime1+"|",
						(int)pmProcessTime1);
		}		
		return rechargeDTO;
	}
	
	/**
	 * This method acts as a facade to perform all operational process involved in POS transactions.
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO processSyncSubscriberValidation(POSAccountRechargeDTO rechargeDTO){
		// The timing and monitor scheme matches processAsyncUnifiedRecharge; only the steps inside
		// the try block differ.
		long startTime = 0;
		long pmProcessTime = 0;
		long pmProcessTime1 = 0;
		String startDateTime="";
		String endDateTime="";
		String transStatus ="";
		String startDateTime1="";
		String endDateTime1="";

		System.out.println("RAM IN processSyncSubscriberValidation..");
		String channel_timeZone=(String)StartUp.getPoolBundleProperties().get("CHANNEL_TIMEZONE");
		startTime = System.currentTimeMillis();
		startDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
		startDateTime1=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
		try{		
			// The amount is divided by 100 as in the recharge flow, so "500" becomes "5.0", and
			// finalizeRechargeProcess turns it back into "500" before the reply.
			if(rechargeDTO.getTransactionAmount().trim().length()>0)
			{
				  rechargeDTO.setTransactionAmount(Double.parseDouble(rechargeDTO.getTransactionAmount())/100+"");
			}

			//Step1
			rechargeDTO = getDestDetails(rechargeDTO);
			if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
			{
				pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
				endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
				transStatus ="REJECTED";
				return rechargeDTO;
			}
			System.out.println("RAM AFTER STEP1");
			//Step2
			rechargeDTO = processMsgForRepRefNumber(rechargeDTO);			
		    if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
		    {
		    	pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
		    	endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
		    	transStatus ="REJECTED";
				return rechargeDTO;
		    }
		    	System.out.println("RAM AFTER STEP2");
				//Step3
				rechargeDTO = processIRStatusInquire(rechargeDTO);
				
				if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
				{				    	
					 pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
					 endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
					 transStatus ="REJECTED";
					 return rechargeDTO;
				}
				System.out.println("RAM AFTER STEP3");
				OrderDAO orderDAO=new OrderDAO();
				String returnStatus="";
				System.out.println("RAM BEFORE CHOICE====="+rechargeDTO.getProcessingCode());
				// Channel "11" is set on the DTO before packing, so the order request's
				// replenishment channel parses to 11.
				rechargeDTO.setReplenishmentChannelId("11");
				OrderRequestDTO orderRequestDTO=packToOrderRequestDTO(rechargeDTO);
				// packToSubValidationDTO generates a new validation id from the distributor id and
				// copies the request fields. The order request itself is only used as the source
				// for this record and is not stored.
				SubValidationDTO subValidationDTO=packToSubValidationDTO(orderRequestDTO, orderDAO);
				returnStatus=orderDAO.insertSubValidationDetails(subValidationDTO);
				// Only "SUCCESS" from the insert puts the generated validation id on the reply;
				// processAsyncSubscriberRecharge later reads a validation id from its own request.
				// Any other result gives 97 without a description.
				if("SUCCESS".equals(returnStatus))
				{
					rechargeDTO.setValidationId(subValidationDTO.getValidationId()+"");
					rechargeDTO.setResponseCode("00");
					transStatus="SUCCESS";
				}else
					rechargeDTO.setResponseCode("97");		    				
		  
		    	}catch(Exception e){
		    	pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
		    	endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
				if(transStatus == null || transStatus.equals("") || (transStatus.trim().length()>0))
					transStatus ="REJECTED";
		    	rechargeDTO.setResponseCode("97");
	        	rechargeDTO.setErrorDescription("Exception occured while trying to recharge through facade.");
		    }finally{ 
				// As in the recharge flow, this finally block runs on every exit. It calls
				// processMsgForResetPosTrans and finalizeRechargeProcess even though this flow
				// never calls processMsgForSetPosTrans.
				if((rechargeDTO.getPinExpiryDate() != null && rechargeDTO.getPinExpiryDate().trim().length() > 0))
					rechargeDTO.setPinExpiryDate(Utilities.getRequiredDateFormat(rechargeDTO.getPinExpiryDate(), SystemVariables.POS_DATETIMEFORMAT));
				if((rechargeDTO.getAccountBalance() != null && rechargeDTO.getAccountBalance().trim().length() > 0))
					rechargeDTO.setAccountBalance(Utilities.getPOSFormattedAmount(rechargeDTO.getAccountBalance(), 2));

				String destinationAmount = getPrecisionAppliedDestAmount(rechargeDTO);
    			rechargeDTO.getIrMessageDTO().setDestAmount(Utilities.getPOSFormattedAmount(destinationAmount, 2));
				
				rechargeDTO.setTransactionStatus("P");
	  			processMsgForResetPosTrans(rechargeDTO);
			    finalizeRechargeProcess(rechargeDTO);				    			    		
			    pmProcessTime1 = pmProcessTime1+(System.currentTimeMillis() - startTime);		
				endDateTime1=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
				
				//App Monitor logging
				String AppTransStatus="";
				if(rechargeDTO.getResponseCode().equalsIgnoreCase("00"))
				{
					AppTransStatus="SUCCESS";
					transStatus ="SUCCESS";
				}
				else
					AppTransStatus="REJECTED";

				if(!transStatus.equalsIgnoreCase("REJECTED"))
				{
					AppMonitorWrapper.logEvent("PM_SERVICE_REQUEST",
							"|"+rechargeDTO.getSubscriberMIN()+"|"
							+"RECHARGE"+"|"
							+AppTransStatus+"|"
							+rechargeDTO.getReferenceNumber()+"|"
							+rechargeDTO.getTransactionId()+"|"
							+rechargeDTO.getCarrierId()+"|"
							+rechargeDTO.getIrMessageDTO().getDestinationCarrier()+"|"
							+startDateTime+"|"+endDateTime+"|"+pmProcessTime+"|",
							(int)pmProcessTime);
				}				
				AppMonitorWrapper.logEvent("PM_SERVICE_RESPONSE",
						"|"+rechargeDTO.getSubscriberMIN()+"|"
						+"RECHARGE"+"|"
						+AppTransStatus+"|"
						+rechargeDTO.getReferenceNumber()+"|"
						+rechargeDTO.getTransactionId()+"|"
						+rechargeDTO.getCarrierId()+"|"
						+rechargeDTO.getIrMessageDTO().getDestinationCarrier()+"|"
						+startDateTime1+"|"+endDateTime1+"|"+pmProcessTime1+"|",
						(int)pmProcessTime1);
		}		
		
		return rechargeDTO;
	}
	/**
	 * This method acts as a facade to perform all operational process involved in POS transactions.
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO processAsyncSubscriberRecharge(POSAccountRechargeDTO rechargeDTO) throws RemoteException{
		// This flow has no surrounding try or finally block and does no amount scaling: the amount
		// goes into the order as received. Exceptions from the DAO calls and the helper propagate
		// to the caller.
		OrderResponseDTO orderResponseDTO=new OrderResponseDTO();
		// The initial "0" does not count as success. The flow only goes on once getDestDetails
		// leaves exactly "00" after trimming.
		rechargeDTO.setResponseCode("0");
		rechargeDTO.setErrorDescription("SUCCESS");
		int validationId=0, orderId=0, timeLimit=0;
		String billingSystemStatus="", timeCheck="";
		long startTime=0 , pmProcessTime=0, pmProcessTime1=0 ;
		String endDateTime="", transStatus ="";
        String channel_timeZone=(String)StartUp.getPoolBundleProperties().get("CHANNEL_TIMEZONE");
		OrderDAO orderDAO							= new OrderDAO();
		OrderStateDTO orderStateDTO					= null;
		TransactionDAO transactionDAO				= new TransactionDAO();
		boolean isTransSuccess						= false;
		/*get Destination Details*/
		rechargeDTO = getDestDetails(rechargeDTO);

		// On rejection this branch only sets local values and falls through to the return. No
		// reject reason is recorded, because that step sits inside the else branch.
		if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
		{
			pmProcessTime = pmProcessTime+(System.currentTimeMillis() - startTime);
			endDateTime=Utilities.getTodaysDate(TimeZone.getTimeZone(channel_timeZone),"MM/dd/yyyy HH:mm:ss.S");
			transStatus ="REJECTED";

		}else
		{			
			System.out.println("RAM IN 3000000 RECHARGE======="+rechargeDTO.getSubscriberMIN()+","+rechargeDTO.getDistributorId()+","+rechargeDTO.getSubAgentId()+","+rechargeDTO.getStoreId()+","+rechargeDTO.getIsDistCreditLimitEnabled());
			OrderRequestDTO orderRequestDTO				= packToOrderRequestDTO(rechargeDTO);
			
			System.out.println("RAM IN 3000000 RECHARGE1");
			// The channel is set to 11 directly on the order request, and the same "11" is the
			// second argument to canAcceptAsyncTransactions.
			orderRequestDTO.setReplenishmentChannelId(11);
			orderRequestDTO.setTransType("1");
			AsynchronousTransactionHelper asyncTransHelper = new AsynchronousTransactionHelper();
			System.out.println("RAM IN 3000000 RECHARGE2");
			// When the helper refuses, the request is answered with 53 and returns before anything
			// is written and before any reject reason is recorded.
			boolean canAcceptAsyncTransactions=asyncTransHelper.canAcceptAsyncTransactions("1000", "11");
			System.out.println("RAM IN 3000000 RECHARGE3="+canAcceptAsyncTransactions);
			if(!canAcceptAsyncTransactions){
				rechargeDTO.setResponseCode("53");
				rechargeDTO.setErrorDescription("Payment Manager is busy for Asynchronous Transactions");
				return rechargeDTO;
			}
			System.out.println("RAM IN 3000000 RECHARGE4="+billingSystemStatus);
			billingSystemStatus="Y";
			if(billingSystemStatus.equalsIgnoreCase("Y")){
				// The returned count picks the branch. Above 0 continues, with the validation id
				// then read from orderRequestDTO; -1 gives 45 "already used"; 0 or any other value
				// gives 56.
				int count = orderDAO.getSubValidationDetails(orderRequestDTO);
				System.out.println("RAM IN 3000000 RECHARGE5="+count);
				if(count>0){
					validationId	= orderRequestDTO.getSubscriberValidationId();
					System.out.println("RAM IN 3000000 RECHARGE6="+validationId);
					// The same "1000" argument given to canAcceptAsyncTransactions selects the
					// expiry limit here. validationIdTimeCheck then answers
					// "INVALID_VALIDATION_ID" for code 44 or "Y" to go on; any other text,
					// including blank, gives 45.
					timeLimit		= transactionDAO.getValidationIdExpiryTime("1000");
						System.out.println("timeLimit====>"+timeLimit);
					
					System.out.println(" orderRequestDTO.getDateTime()for the Validation Id==>"+orderRequestDTO.getSubscriberValidationId()+"==>"+orderRequestDTO.getDateTime());
					timeCheck		= orderDAO.validationIdTimeCheck(validationId, timeLimit, orderRequestDTO.getDateTime());
					System.out.println("RAM IN 3000000 RECHARGE7="+timeCheck);
					if(timeCheck.trim().length()>0 && timeCheck.equalsIgnoreCase("INVALID_VALIDATION_ID")){
						rechargeDTO.setResponseCode("44");
						rechargeDTO.setErrorDescription("Invalid Validation Id");
					}
					else{
						if(timeCheck.trim().length()>0 && timeCheck.equalsIgnoreCase("Y")){
							// A validation id reported as used answers 45 and returns at once, so
							// no reject reason is recorded for it.
							boolean isValidFlag	= orderDAO.isValidationIdUsed(orderRequestDTO.getSubscriberValidationId()+"");
							System.out.println("RAM IN 3000000 RECHARGE8="+isValidFlag);
							if(isValidFlag){
								rechargeDTO.setResponseCode("45");
								rechargeDTO.setErrorDescription("Exceeded Subscriber Account Validation time limit");
								return rechargeDTO;
							}else{
								//Check all the details are same in request_transaction_details & Recehrge request.
								String retValue 		= orderDAO.getCompleteTransactionDetails(orderRequestDTO);
								System.out.println(" 3000000 retValue ========> value performAsynchRecharge ()in AsymchronousDomesticBean "+retValue);
								// Only "DUPLICATETRANSACTION", in any case, rejects with 59 and
								// returns. A null or any other value lets the order go ahead.
								if(retValue != null && retValue.equalsIgnoreCase("DUPLICATETRANSACTION")){
									rechargeDTO.setResponseCode("59");
									rechargeDTO.setErrorDescription("Duplicate Transaction");
									return rechargeDTO;
								}else{
									orderId						= orderDAO.generateOrderId();
									orderResponseDTO.setOrderId(orderId);
									orderRequestDTO.setOrderId(orderId);
									orderRequestDTO.setOrderType("1");
									// The initiator is recomputed with a trimmed blank check: the
									// sub-distributor when its id is non-blank, otherwise the
									// distributor.
									if(orderRequestDTO.getSubDistributorId() != null && orderRequestDTO.getSubDistributorId().trim().length()>0)
										orderRequestDTO.setInitiatorId(orderRequestDTO.getSubDistributorId());
									else
										orderRequestDTO.setInitiatorId(orderRequestDTO.getDistributorId());
									orderRequestDTO.setInitiatorTypeId(5);
									orderRequestDTO.setStipoValue("");
									// The order is inserted only when this step leaves 00 on
									// rechargeDTO; any other code returns at once.
									rechargeDTO = processMsgForSetPosTrans(rechargeDTO);
									if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00"))
										return rechargeDTO;
									//Insert the orderRequestDTO into Order_Details.
									System.out.println("BEFORE INSERTING INTO ORDER DETAILS");
									// The int order id from generateOrderId is already on the
									// order request and the response DTO. rechargeDTO receives it
									// as a string only after the state insert, just before
									// queueing.
									String status = orderDAO.insertOrderDetails(orderRequestDTO);

									System.out.println("INSERTING INTO ORDER DETAILS=="+status);
									if(status != null && status.equalsIgnoreCase("SUCCESS")){
										//Create a new orderStateDTO to insert into Order_State_Details
										orderStateDTO			= new OrderStateDTO();
										orderStateDTO.setOrderId(orderId);
										orderStateDTO.setOrderStateId(1);
										orderStateDTO.setTransactionResult(12);
										orderStateDTO.setTransactionType("1");
										orderStateDTO.setChannelId(orderRequestDTO.getReplenishmentChannelId()+"");
										orderStateDTO.setCarrierId(orderRequestDTO.getCarrierId()+"");
										// isTransSuccess is the state insert result. A failed
										// state insert is not queued and records a reject reason.
										isTransSuccess = orderDAO.insertOrderStateDetails(orderStateDTO);
										// updateOrderState runs whatever the state insert
										// returned.
										orderDAO.updateOrderState(orderStateDTO);
										rechargeDTO.setOrderId(orderId+"");
										System.out.println("##################rechargeDTO.getIsDistCreditLimitEnabled()=========>"+rechargeDTO.getIsDistCreditLimitEnabled());
										
										// If the queue send fails, sendOrderToMDBQueue sets 97 but
										// isTransSuccess stays true, so no reject reason is
										// inserted below for that case.
										if(isTransSuccess)
											sendOrderToMDBQueue(rechargeDTO);
										else{
											rechargeDTO.setResponseCode("48");
											rechargeDTO.setErrorDescription("Unable to connect to DB");
										}
									}else{
										rechargeDTO.setResponseCode("48");
										rechargeDTO.setErrorDescription("Unable to connect to DB");
									}
								}
							}
						}else{
							rechargeDTO.setResponseCode("45");
							rechargeDTO.setErrorDescription("Exceeded Subscriber Account Validation time limit");
						}
					}
				}else if(count == -1){
					rechargeDTO.setResponseCode("45");
					rechargeDTO.setErrorDescription("Validation ID already used");
				}else{
					rechargeDTO.setResponseCode("56");
					rechargeDTO.setErrorDescription("Subscriber Account Recharge Request Parameters does not match with the Subscriber Account Validation Request Parameters");
				}
			}else{
				rechargeDTO.setResponseCode("47");
				rechargeDTO.setErrorDescription("Prepaid System Details are not Active in PM");
			}
			// Each outcome that did not return early and did not insert the order state, such as
			// codes 44, 45 for the time limit, 48 and 56, records a reject reason through the
			// shared transaction remote.
			if(!isTransSuccess){
				RechargeProcessor processor = new RechargeProcessor();
				TransactionDTO transactionObj = processor.packForRejectedTrans(rechargeDTO);
				transactionRemote.insertRejectreason(transactionObj);
			}
		}
		return rechargeDTO;
	
	}
	
	
	
	private OrderRequestDTO packToOrderRequestDTO(POSAccountRechargeDTO posGWAccountRechargeDTO){		
		String clientdatetime="";
		// The client date-time is the date followed directly by the time, with no separator. It
		// stays empty unless both are present.
		if(posGWAccountRechargeDTO.getTransactionDate()!=null&&posGWAccountRechargeDTO.getTransactionTime()!=null)
		clientdatetime=posGWAccountRechargeDTO.getTransactionDate()
		+posGWAccountRechargeDTO.getTransactionTime();
		
		
	
		int initiatorTypeId = 5;
		
		System.out.println("####################clientdatetime======"+clientdatetime);
		OrderRequestDTO orderRequestDTO = new OrderRequestDTO();
		orderRequestDTO.setClientDateTime(clientdatetime);
		
		// One try covers all the copying, so the first failed parse stops it and the partly filled
		// DTO is returned. For example, a non-numeric carrier id leaves both validation id fields
		// unset.
		try{	
		// For message format "N" the subscriber comes from the IR message's destination MIN; any
		// other or missing format uses the subscriber MIN.
		if(posGWAccountRechargeDTO.getMessageFormatType()!=null && posGWAccountRechargeDTO.getMessageFormatType().trim().equals("N"))
			orderRequestDTO.setSubscriberId(posGWAccountRechargeDTO.getIrMessageDTO().getDestSubscriberMIN());
		else
			orderRequestDTO.setSubscriberId(posGWAccountRechargeDTO.getSubscriberMIN());
		// A null order id or channel leaves the DTO's own default. A non-numeric one throws and
		// ends the copying.
		if(posGWAccountRechargeDTO.getOrderId() != null)
			orderRequestDTO.setOrderId(Integer.parseInt(posGWAccountRechargeDTO.getOrderId()));

		if(posGWAccountRechargeDTO.getReplenishmentChannelId() != null)
		orderRequestDTO.setReplenishmentChannelId(Integer.parseInt(posGWAccountRechargeDTO.getReplenishmentChannelId()));
		orderRequestDTO.setDistributorId(posGWAccountRechargeDTO.getDistributorId());
		orderRequestDTO.setSalespersonId(posGWAccountRechargeDTO.getStoreId());
		orderRequestDTO.setSubDistributorId(posGWAccountRechargeDTO.getSubAgentId());

		// A null or unparsable amount becomes 0. This inner catch keeps a bad amount from stopping
		// the rest of the copying.
		double dTransAmount = 0;
		String transAmt = posGWAccountRechargeDTO.getTransactionAmount();
		if (null != transAmt){
			try{
				dTransAmount = Double.valueOf(transAmt.trim()).doubleValue();
				orderRequestDTO.setOrderAmount(dTransAmount);
			}catch(java.lang.NumberFormatException nfe){
				orderRequestDTO.setOrderAmount(dTransAmount);
			}
		}else
			orderRequestDTO.setOrderAmount(dTransAmount);
		System.out.println("###### ORIGINATING CURRENCY CODE FROM REQUEST==>"+posGWAccountRechargeDTO.getIrMessageDTO().getOriginCurrencyCode());
		// The currency id is parsed from the origin currency code only when that code is
		// non-empty. A non-numeric code throws and ends the copying.
		if(posGWAccountRechargeDTO.getIrMessageDTO().getOriginCurrencyCode() != null && posGWAccountRechargeDTO.getIrMessageDTO().getOriginCurrencyCode().length()>0)
			orderRequestDTO.setCurrencyId(Integer.parseInt(posGWAccountRechargeDTO.getIrMessageDTO().getOriginCurrencyCode()));
		// The initiator is the sub-agent when its id is non-empty, otherwise the distributor, with
		// initiator type 5.
		if(posGWAccountRechargeDTO.getSubAgentId() != null && posGWAccountRechargeDTO.getSubAgentId().length()>0)
			orderRequestDTO.setInitiatorId(posGWAccountRechargeDTO.getSubAgentId());
		else
			orderRequestDTO.setInitiatorId(posGWAccountRechargeDTO.getDistributorId());
		
		orderRequestDTO.setInitiatorTypeId(initiatorTypeId);
		// The store id fills both the salesperson and the terminal fields.
		orderRequestDTO.setTerminalId(posGWAccountRechargeDTO.getStoreId());
		orderRequestDTO.setRrn(posGWAccountRechargeDTO.getReferenceNumber());
		orderRequestDTO.setCarrierId(Integer.parseInt(posGWAccountRechargeDTO.getCarrierId()));
		orderRequestDTO.setValidationId(posGWAccountRechargeDTO.getValidationId());
		
		// The validation id is kept as the raw string and, when non-null, also parsed into the int
		// subscriber validation id that processAsyncSubscriberRecharge reads.
		if(posGWAccountRechargeDTO.getValidationId() != null)
		orderRequestDTO.setSubscriberValidationId(Integer.parseInt(posGWAccountRechargeDTO.getValidationId()));
		}catch(Exception e){	System.out.println("EXCEPTION IN packToOrderRequestDTO"+e);		}
		return orderRequestDTO;
		
	}
	
	private SubValidationDTO packToSubValidationDTO(OrderRequestDTO orderRequestDTO, OrderDAO orderDAO)
	{
		int validationId = 0;
		SubValidationDTO subValidationDTO = new SubValidationDTO();
		try{
			// The new validation id is generated first. If this or any copy throws, the message is
			// printed and the DTO is returned without the fields that follow the failure.
			validationId=(orderDAO.generateValidationId(orderRequestDTO.getDistributorId()));
		subValidationDTO.setDateTime(orderRequestDTO.getClientDateTime());
		subValidationDTO.setSubscriberId(orderRequestDTO.getSubscriberId());
		subValidationDTO.setValidationId(validationId);
		subValidationDTO.setRrn(orderRequestDTO.getRrn());
		subValidationDTO.setInitiatorTypeId(orderRequestDTO.getInitiatorTypeId());
		subValidationDTO.setTerminalId(orderRequestDTO.getTerminalId());
		subValidationDTO.setResult('Y');
		subValidationDTO.setDistributorId(orderRequestDTO.getDistributorId());
		subValidationDTO.setSubDistributorId(orderRequestDTO.getSubDistributorId());
		subValidationDTO.setSalesPersonId(orderRequestDTO.getSalespersonId());
		 // Here any non-null sub-distributor id, even an empty one, becomes the initiator, whereas
		 // packToOrderRequestDTO requires a non-empty id.
		 if(orderRequestDTO.getSubDistributorId() != null)
											subValidationDTO.setInitiatorId(orderRequestDTO.getSubDistributorId());
			                             else 
											subValidationDTO.setInitiatorId(orderRequestDTO.getDistributorId());
		
		}catch(Exception e){System.out.println("RAM IN ERROR ON packToSubValidationDTO ");}
		return subValidationDTO;
	}
	public POSAccountRechargeDTO orderStatusInquriy(POSAccountRechargeDTO orderRechargeDTO ) throws RemoteException{
		int orderStatus = -1;
		// The response code stays "00" on every path; the outcome is reported in the transaction
		// status instead.
		orderRechargeDTO.setResponseCode("00");
		orderRechargeDTO.setErrorDescription("SUCCESS");
		OrderDAO orderDAO							= new OrderDAO();
		OrderRequestDTO orderRequestDTO				= packToOrderRequestDTO(orderRechargeDTO);
		// Processing code "600000" looks up transaction type "1" and "700000" looks up type "7".
		// Any other code leaves the trans type unset before the lookup.
		if("600000".equals(orderRechargeDTO.getProcessingCode()))
			orderRequestDTO.setTransType("1");
		else
			if("700000".equals(orderRechargeDTO.getProcessingCode()))
			orderRequestDTO.setTransType("7");
		orderRequestDTO.setReplenishmentChannelId(11);
		orderStatus			= orderDAO.getOrderStatusWithOrderId(orderRequestDTO);
		Log.info(" orderStatus before sending to gate way ==performSynchRechargeInquriy()== Order Id Field====>" + orderStatus);
		// The transaction status carries the order status number as text, so 3 becomes "3". A
		// negative status or 999 is replaced by "54" with a not-found description.
		orderRechargeDTO.setTransactionStatus(orderStatus+"");
		if(orderStatus < 0 || orderStatus == 999){
			orderRechargeDTO.setTransactionStatus("54");
			orderRechargeDTO.setErrorDescription("Order ID does not Exists in Payment Manager");
		}
		return orderRechargeDTO;
	}
	/**
	 * This opens a transacted session on the shared HomeLoader connection; the send takes effect
	 * only at commit. Only the session is closed, since the connection is shared. A failure is
	 * printed and sets code 97, since the order was not queued.
	 */
	private void sendOrderToMDBQueue(POSAccountRechargeDTO rechargeDTO){
		 	QueueConnection queueConnection = null;
		    QueueSession queueSession		= null;
		    QueueSender sender				= null;
		    Hashtable rechargeQueueConHt	= null;

			try{
				// invoker() is called before the static rechargeQueueConHt is read; its return
				// value is not kept here.
				HomeLoader.invoker();
				rechargeQueueConHt	= HomeLoader.rechargeQueueConHt;
				queueConnection 	= (QueueConnection)rechargeQueueConHt.get("rechargeQueueConnection");
				// JMS ignores the acknowledge mode argument for a transacted session.
				queueSession		= queueConnection.createQueueSession(true, QueueSession.AUTO_ACKNOWLEDGE);
				sender				= queueSession.createSender((Queue)rechargeQueueConHt.get("rechargeQueue"));
				
				// The whole rechargeDTO becomes the object payload, so it must be Serializable.
				// The consumer gets the state the DTO had when the message was created, without
				// the changes the caller's finally block makes later.
				ObjectMessage orderRequest	= queueSession.createObjectMessage(rechargeDTO);
				sender.send(orderRequest);
				queueSession.commit();
			}catch(Exception ex){
				System.out.println("RAM EXCEPTION IN SENDING DTO TO QUEUE");
				rechargeDTO.setResponseCode("97");
				rechargeDTO.setErrorDescription("Exception occured while sending the order to the recharge queue.");
			}finally{
				try{
					if(queueSession != null)
						queueSession.close();
				}catch(Exception ex){
					System.out.println("RAM EXCEPTION IN CLOSING THE QUEUE SESSION");
				}
			}
	}
	
	private OrderStateDTO packToOrderStateDTO(POSAccountRechargeDTO posGWAccountRechargeDTO) {
		 OrderStateDTO orderStateDTO = new OrderStateDTO();
		 // The order id must already be on the DTO as a numeric string. A null or non-numeric id
		 // throws, and the unified flow's catch answers 97.
		 orderStateDTO.setOrderId(Integer.parseInt(posGWAccountRechargeDTO.getOrderId()));
		 orderStateDTO.setChannelId(posGWAccountRechargeDTO.getReplenishmentChannelId());
		 // The request type is copied here, but the unified flow overwrites it with "1" right
		 // after.
		 orderStateDTO.setTransactionType(posGWAccountRechargeDTO.getRequestType());
		 orderStateDTO.setTransactionResult(5);
		 orderStateDTO.setCarrierId(posGWAccountRechargeDTO.getCarrierId());
		 orderStateDTO.setStandBymode("");
		return orderStateDTO;
	}
	
	/**
	 * This method gets the destination carrier details
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO getDestDetails(POSAccountRechargeDTO rechargeDTO)
	{
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;
		try{
			transObj = processor.packForDestinationCarrier(rechargeDTO);
			transObj = transactionRemote.getDestinationCarrierDetails(transObj);
			// On "00" the request's origin currency code must equal the one returned for the
			// carrier, otherwise the answer is 37. A non-"00" reply has its code and description
			// copied onto the DTO. A null code on either side throws and gives 97.
			if(transObj.getResponseCode().equals("00"))
			{
				if(rechargeDTO.getIrMessageDTO().getOriginCurrencyCode().equals(transObj.getOriginCurrencyCode())){
					rechargeDTO = processor.unpackForDestinationCarrier(transObj,rechargeDTO);
				}
				else
				{
					rechargeDTO.setResponseCode("37");//Invalid Currency Code
	        		rechargeDTO.setErrorDescription("Invalid Currency Code");
				}
			}
			else
			{
				rechargeDTO.setResponseCode(transObj.getResponseCode());
				rechargeDTO.setErrorDescription(transObj.getErrorDescription());
			}
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while getting Destination details.");			
			Log.error("Exception occured in getDestDetails====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	/**
	 * This method sets IR transaction
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO processMsgForSetIRTrans(POSAccountRechargeDTO rechargeDTO)
	{
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;
		try{
			// The method only runs on a DTO that still holds "00", so it can follow another step
			// without a separate check by the caller.
			if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00")){
				return rechargeDTO;
			}
			transObj = processor.packForSetIRTransaction(rechargeDTO);
			transObj = transactionRemote.setIRTransactionDetails(transObj);
			rechargeDTO = processor.unpackForSetIRTransaction(transObj,rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to get Destination carrier Details.");			
			Log.error("Exception occured in processMsgForSetIRTrans====>"+Utilities.getStackTraceAsString(e));
		}
		
		return rechargeDTO;
	}
	
	public POSAccountRechargeDTO processIRMINRechargeAtPS(POSAccountRechargeDTO rechargeDTO)
	{
		try{
			// The DTO returned by processMsgForRepAtPS is not assigned. This check and the return
			// therefore see only changes made on this same object.
			processMsgForRepAtPS(rechargeDTO);
			if(rechargeDTO.getResponseCode() == null || !rechargeDTO.getResponseCode().trim().equals("00")){
				return rechargeDTO;
			}
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while processing recharge request.");			
			Log.error("Exception occured in processMINRecharge====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	/**
	 * This method converts the transaction amount to destination amount & originating currency
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO convertToDestinationCurrency(POSAccountRechargeDTO rechargeDTO)
	{
		TransactionDTO transObj = null;
		RechargeProcessor processor = new RechargeProcessor();
		try{
			// The catch sets 97 without an error description, unlike most steps in this class.
			transObj = processor.packForConvertToDestinationCurrency(rechargeDTO);
			transObj = transactionRemote.convertToDestinationCurrency(transObj);
			rechargeDTO = processor.unpackForConvertToDestinationCurrency(transObj, rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			Log.error("Exception occured in convertToDestinationCurrency====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	/**
	 * This method converts the transaction amount to source currency
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO convertToSourceCurrency(POSAccountRechargeDTO rechargeDTO)
	{
		TransactionDTO transObj = null;
		RechargeProcessor processor = new RechargeProcessor();
		try{
			// The remote conversion is the same as in convertToDestinationCurrency; only the pack
			// and unpack helpers differ.
			transObj = processor.packForConvertToSourceCurrency(rechargeDTO);
			transObj = transactionRemote.convertToDestinationCurrency(transObj);
			rechargeDTO = processor.unpackForConvertToSourceCurrency(transObj, rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			Log.error("Exception occured in convertToSourceCurrency====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	/**
	 * This method checks for repeated reference number.
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForRepRefNumber(
			POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;
		try{
			// Called by processAsyncUnifiedRecharge and processSyncSubscriberValidation right
			// after getDestDetails; processAsyncSubscriberRecharge does not call it.
			transObj = processor.packForRepRefNumber(rechargeDTO);
			transObj = transactionRemote.checkRepeatedRefNumber(transObj);
			rechargeDTO = processor.unpackForRepRefNumber(transObj,rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to check for Repeated Reference Number for Recharge.");			
			Log.error("Exception occured in processMsgForRepRefNumber====>"+Utilities.getStackTraceAsString(e));
		}
		
		return rechargeDTO;
	}
	
	/**
	 * This method sets POS transaction for recharge attempt. 
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForSetPosTrans(
			POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;
		try{
			// These four fields are written onto the caller's DTO before packing, so they stay set
			// after the call. The unified flow relies on channel "11" when it packs the order
			// request and state.
			rechargeDTO.setReplenishmentChannelId("11");
			rechargeDTO.setPaymentType("1");
			rechargeDTO.setTransactionStatus("R");
			rechargeDTO.setReasonId("11");
			transObj = processor.packForSetPOSTrans(rechargeDTO);
			transObj = transactionRemote.setPOSTransaction(transObj);
			rechargeDTO = processor.unpackForSetPosTrans(transObj,rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Problem occured while inserting POS the transaction.");			
			Log.error("Exception occured in processMsgForSetPosTrans====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	/**
	 * This method checks the account status at the billing system
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO processIRStatusInquire(POSAccountRechargeDTO rechargeDTO)
	{		
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		RechargeProcessor processor = new RechargeProcessor();
		INRequestDTO inReqDTO = null;
    	INResponseDTO inResDTO = null;
		try{
			inReqDTO = processor.packForStatusInquire(rechargeDTO);
			// The request goes through ProcessPSRequest rather than a shared remote, and the reply
			// is unpacked into the DTO. The balance is only logged when the resulting code is
			// "00".
			inResDTO = processPSRequest.accountInquiry(inReqDTO);
			rechargeDTO = processor.unpackForStatusInquire(inResDTO, rechargeDTO);
			if(rechargeDTO.getResponseCode().trim().equals("00"))
				Log.info("rechargeDTO.getAccountBalance()=====>"+rechargeDTO.getAccountBalance());
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while check account status at Billing System.");			
			Log.error("Exception occured in processIRStatusInquire====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
		
	}
	
	
	/**
	 * This method resets POS transaction details. If recharge attempt fails, the POS transaction is rolled back.
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForResetPosTrans(POSAccountRechargeDTO rechargeDTO){
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;
		try{
			transObj = processor.packForResetPOSTrans(rechargeDTO);
			// The remote's reply is discarded, so only an exception changes the DTO, by setting
			// 97. In the callers' finally blocks, that 97 then sends finalizeRechargeProcess into
			// its revert branch.
			transactionRemote.resetPOSTransaction(transObj);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to insert in pos transaction table.");			
			Log.error("Exception occured in processMsgForResetPosTrans====>"+Utilities.getStackTraceAsString(e));
		}
		
		return rechargeDTO;
	}
	
	/**
	 * This method checks for valid denomination.
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForDenomCheck(POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		DenominationsDTO denomObj = null;
				
		try{
			denomObj = processor.packForDenomValidation(rechargeDTO);
			// Transaction type "1001" is used when a subscriber MIN is present and non-blank, and
			// "1005" otherwise.
			if(rechargeDTO.getSubscriberMIN() != null && rechargeDTO.getSubscriberMIN().trim().length() > 0)
				denomObj.setTransactionType("1001");
			else
				denomObj.setTransactionType("1005");
			denomObj = denominationRemote.validateDenomination(denomObj);
			rechargeDTO = processor.unpackForDenomValidation(denomObj,rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to perform denomination check.");			
			Log.error("Exception occured in processMsgForDenomCheck====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	
	/**
	 * This method checks for credit limit available for the specified distributor
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForCreditLimit(POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		POSAuthenticationDTO authObj = null;
		
		try{
			authObj = processor.packForCreditLimitCheck(rechargeDTO);
			// The credit check uses the partner remote; its reply is unpacked into the DTO.
			authObj = partnerRemote.checkCreditLimits(authObj);
			rechargeDTO = processor.unpackForCreditLimitCheck(authObj,rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to check credit limit.");			
			Log.error("Exception occured in processMsgForCreditLimit====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	

	
	
	/**
	 * This method inserts the recharge details in settlement transaction table
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForSetRchgTrans(
			POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;		
		try{
			transObj = processor.packForRechargeTrans(rechargeDTO);
			// The reply is unpacked into the DTO, and only an exception sets 97 here.
			transObj = transactionRemote.setRechargeTransaction(transObj);
			rechargeDTO = processor.unpackForRechargeTrans(transObj,rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to insert into Settlement Transaction table.");			
			Log.error("Exception occured in processMsgForSetRchgTrans====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	/**
	 * This method performs recharging at Prepaid system.
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForRepAtPS(POSAccountRechargeDTO rechargeDTO) {
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		RechargeProcessor processor = new RechargeProcessor();
		INRequestDTO inReqDTO = null;
    	INResponseDTO inResDTO = null;
		try{
			inReqDTO = processor.packForPSRepl(rechargeDTO);
			// Replenishment goes through ProcessPSRequest. processIRMINRechargeAtPS calls this
			// method but ignores the DTO it returns.
			inResDTO = processPSRequest.replenishAtPS(inReqDTO);
			rechargeDTO = processor.unpackForPSRepl(inResDTO, rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to perform recharge at PS.");			
			Log.error("Exception occured in processMsgForRepAtPS====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	
	/**
	 * This method updates the recharge status at settlement transaction table
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForUpdTrans(POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;
		
		try{
			transObj = processor.packForUpdateTrans(rechargeDTO);
			// The remote's reply is not read; success is only logged.
			transactionRemote.updateTransactionDetails(transObj);
			Log.info("Update in settlement transaction table Succeeded");
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Updtate in Settlement Transaction table.");			
			Log.error("Exception occured while updating in processMsgForUpdTrans====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	private POSAccountRechargeDTO processMsgForIRUpdTrans(POSAccountRechargeDTO rechargeDTO) {
		TransactionDTO transObj = null;
		
		try{
			// packForIRUpdTrans sends only the transaction id and the precision-applied
			// destination amount.
			transObj = packForIRUpdTrans(rechargeDTO);
			transactionRemote.updateIRTransaction(transObj);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to insert expiry date in Settlement Transaction table.");			
			Log.error("Exception occured in processMsgForIRUpdTrans====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	private TransactionDTO packForIRUpdTrans(POSAccountRechargeDTO rechargeDTO)
	{
		TransactionDTO transDTO = new TransactionDTO();
		transDTO.setTransactionId(rechargeDTO.getTransactionId());
		// If the precision lookup fails or finds nothing, this sends "0.0" as the destination
		// amount.
		transDTO.setDestAmount(getPrecisionAppliedDestAmount(rechargeDTO));
		return transDTO;
	}
	
	/**
	 * This method performs precision applied destination amount
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public String getPrecisionAppliedDestAmount(POSAccountRechargeDTO rechargeDTO)
	{
    	String precisionAppliedAmount = "0.0";
    	ConnectionDetailDTO conDTO = null;
    	try{
    		MinDAOInterface minDAO = new MinDAO();   		
    		// The result stays "0.0" unless destination carrier and destination amount are both
    		// present and billing details are found. A blank currency precision counts as 0
    		// decimal places, and a failure also leaves "0.0", with the response code as it was.
    		if(rechargeDTO.getIrMessageDTO().getDestinationCarrier() != null && rechargeDTO.getIrMessageDTO().getDestinationCarrier().trim().length() >0 && 
    				rechargeDTO.getIrMessageDTO().getDestAmount() != null && rechargeDTO.getIrMessageDTO().getDestAmount().trim().length()>0
    		){    			
    			// Billing details are looked up by destination MIN and destination carrier, and a
    			// null result keeps "0.0". A non-numeric precision string throws in parseInt and
    			// also keeps "0.0".
    			conDTO = minDAO.getBillingSystemDetails(rechargeDTO.getIrMessageDTO().getDestSubscriberMIN(), rechargeDTO.getIrMessageDTO().getDestinationCarrier());
    			if(conDTO != null){
    				precisionAppliedAmount = Utilities.getFormattedAmount(rechargeDTO.getIrMessageDTO().getDestAmount(), Integer.parseInt((conDTO.getCurrencyPrecision() != null && conDTO.getCurrencyPrecision().trim().length() != 0 )? conDTO.getCurrencyPrecision():"0"));    				
    			}
    		}
    	}catch(Exception e){
    		Log.error("Exception occured in getPrecisionAppliedDestAmount====>"+Utilities.getStackTraceAsString(e));
    	}
		return precisionAppliedAmount;
	}
	
	/**
	 * This method performs promotion credit for recharge transaction
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO processMsgForPromotionAmount(
			POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		RewardTransDTO rewardTransDTO = null;
		
		try{
			// A fresh administrator remote is created on each call and stored in the static field
			// shared by all instances.
			adminRemote = homeLoader.administratorHome.create();
			CarrierDetails carrPreferObj = adminRemote.getCarrierDetails(rechargeDTO.getIrMessageDTO().getDestinationCarrier());		
			// A missing carrier, a null flag or the inactive status sets the promotion amount to
			// "0.0" and returns without changing the response code.
			if(carrPreferObj == null || 
				carrPreferObj.PROMOTIONS_FLAG 		 == null || 
				carrPreferObj.PROMOTIONS_FLAG.trim().equalsIgnoreCase(SystemVariables.INACTIVE_STATUS)){
				rechargeDTO.setPromotionAmount("0.0");
				Log.info("Promotion Privilege is disabled for this Carrier.");
				return rechargeDTO;
			}
			rewardTransDTO = processor.packForPromotionAmount(rechargeDTO);
			rewardTransDTO = promotionRemote.getRewardAmount(rewardTransDTO);
			rechargeDTO = processor.unpackForPromotionAmount(rewardTransDTO,rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Problem occured while getting the promotion amount.");		
			Log.error("Exception occured in processMsgForPromotionAmount====>"+Utilities.getStackTraceAsString(e));
		}
		return rechargeDTO;
	}
	
	/**
	 * This method checks for if the minumum credit threshold is reached and delivers 
	 * alert to the Distributor for the Low balance
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	private POSAccountRechargeDTO finalizeRechargeProcess(POSAccountRechargeDTO rechargeDTO) {
		RechargeProcessor processor = new RechargeProcessor();
		TransactionDTO transObj = null;
		POSAuthenticationDTO authObj = null;
		
		try{
			// Only exactly "00" after trimming counts as success. Null or any other code reverts
			// the recharge transaction and then records a reject reason, in that order.
			if(rechargeDTO.getResponseCode() != null && rechargeDTO.getResponseCode().trim().equals("00"))
			{
				authObj = processor.packForCreditThreshold(rechargeDTO);
				// The reply of the threshold check is not read.
				partnerRemote.checkCreditThreshold(authObj);
			}
			else
			{
				transObj =  processor.packForRevertTransaction(rechargeDTO);
				System.out.println("===transObj.getTransactionId()======"+transObj.getTransactionId());
				System.out.println("===transObj.getPaymentAmount()======"+transObj.getPaymentAmount());
				transactionRemote.revertRechargeTransaction(transObj);
				
				//** Inserting reject reason into the t_rejectreason table
				transObj = processor.packForRejectedTrans(rechargeDTO);
				transactionRemote.insertRejectreason(transObj);
			}
			// This undoes the division by 100 made on entry, in decimal so that "10.29" gives
			// "1029", and drops everything from the decimal point, so "10.505" becomes "1050".
			// A null amount throws at this check, and the catch sets 97.
			if(rechargeDTO.getTransactionAmount().trim().length()>0)
			{
				if(rechargeDTO.getTransactionAmount() != null && rechargeDTO.getTransactionAmount().trim().length() > 0)
		  			  rechargeDTO.setTransactionAmount(new BigDecimal(rechargeDTO.getTransactionAmount().trim()).movePointRight(2).toPlainString());
				if(rechargeDTO.getTransactionAmount().indexOf(".")!=-1)
			    	  rechargeDTO.setTransactionAmount(rechargeDTO.getTransactionAmount().substring(0,rechargeDTO.getTransactionAmount().indexOf(".")));
			}
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while trying to perform finally process.");			
		}
		
		return rechargeDTO;
	}
	
	/**
	 * This method checks the account status at the billing system
	 * 
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO processStatusInquire(POSAccountRechargeDTO rechargeDTO)
	{
		ProcessPSRequest processPSRequest = new ProcessPSRequest();
		RechargeProcessor processor = new RechargeProcessor();
		INRequestDTO inReqDTO = null;
    	INResponseDTO inResDTO = null;
		
		try{
			// This is the same inquiry as processIRStatusInquire, without the balance log.
			inReqDTO = processor.packForStatusInquire(rechargeDTO);
			inResDTO = processPSRequest.accountInquiry(inReqDTO);
			rechargeDTO = processor.unpackForStatusInquire(inResDTO, rechargeDTO);
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription("Exception occured while check account status at Billing System.");			
			Log.error("Exception occured in processStatusInquire====>"+Utilities.getStackTraceAsString(e));
		}
		
		return rechargeDTO;
		
	}
	
	/**
	 * This method resets the pos transaction status from Reserved (R) to Complete (C) or (F) Fail
	 * which auto reverses the pos transaction if status is (F)
	 * 
	 * @param POSAccountRechargeDTO
	 * @return POSAccountRechargeDTO
	 */
	public POSAccountRechargeDTO resetTransactionStatus(POSAccountRechargeDTO rechargeDTO)
	{
		// isSuccess becomes true only when auto reversal ran and succeeded; in every other case
		// the reset call below runs.
		boolean isSuccess = false;
		try{
			Log.info("********** Entered for updating transaction status ************ ");
			TransactionDTO transDTO = new TransactionDTO();
			transDTO.setTransactionId(rechargeDTO.getTransactionId());
			transDTO.setTransactionStatus(rechargeDTO.getTransactionStatus());
			Log.info("********** AsyncRechargeFacadeBean::resetTransactionStatus::rechargeDTO.getTransactionStatus()=="+rechargeDTO.getTransactionStatus());
			
			//Auto reversal of failed transactions
			String autoReversalReq = (String)StartUp.getPoolBundleProperties().get("AUTO_REVERSAL_FUNCTIONALITY");
			Log.info("********** autoReversalReq=="+autoReversalReq);
			// Auto reversal needs the AUTO_REVERSAL_FUNCTIONALITY property to be exactly "YES" and
			// the DTO status to be exactly "F". Any other status skips it.
			if(autoReversalReq!= null && "YES".equals(autoReversalReq) && "F".equals(rechargeDTO.getTransactionStatus())){
				Log.info("******** AutoReversal process starts for the Transaction ID ="+rechargeDTO.getTransactionId());
				long startTime=System.currentTimeMillis();
				Log.info(rechargeDTO.getTransactionId() + " (transid) start time for Auto Reversal process ="+startTime);
				isSuccess = transactionRemote.setReversePOSTransaction(transDTO);
				Log.info(rechargeDTO.getTransactionId() + "(transid) end time for Auto Reversal process ="+ (System.currentTimeMillis() - startTime));
				if(!isSuccess)
					Log.info("************ AutoReversal Process failed ******** ");
				else
					transDTO.setResponseCode("00");
			}
			if(!isSuccess){
				Log.debug("********* Updating status to 'F' in T_POS_TRANSACTION table ************  ");
				transDTO = transactionRemote.resetPOSTransaction(transDTO);
			}
			// After a successful reversal the code is "00" and the description is whatever the new
			// TransactionDTO holds. Otherwise both come from the reset reply.
			rechargeDTO.setResponseCode(transDTO.getResponseCode());
			rechargeDTO.setErrorDescription(transDTO.getErrorDescription());
		}
		catch (Exception e)
		{
			rechargeDTO.setResponseCode("97");
			rechargeDTO.setErrorDescription(
					"Problem occured while resetting the transaction status.");
			Log.error("Exception occured in TransactionBean.resetTransactionStatus()=====>"+Utilities.getStackTraceAsString(e));
		}
		
		return rechargeDTO;
	}
	
	/**
	 * Looks up the remote objects used for recharge
	 */
	private static void getRemoteObjectsForRecharge(){
		try{
			// homeLoader is assigned after the create() calls, so a failed lookup or create() leaves
			// it null and the next instance looks the remotes up again.
			HomeLoader loader = HomeLoader.invoker();
			// If one create() throws, the remotes assigned before it keep their new values and the
			// later ones keep their old values.
			transactionRemote = loader.transactionHome.create();
			denominationRemote = loader.denominationHome.create();
			partnerRemote = loader.partnerHome.create();
			pinRemote  = loader.pinHome.create();
			fraudRemote = loader.fraudHome.create();
			promotionRemote = loader.promotionHome.create();
			adminRemote = loader.administratorHome.create();
			homeLoader = loader;
			
		}
		catch (Exception e) {
			Log.error("Exception occured while trying to get Remote Objects for Recharge=====>"+Utilities.getStackTraceAsString(e));
		}
	}
	
	
}
