/*
 * Works as a stateless translator between the POS request and each step's DTO. A pack method
 * builds a fresh DTO from the request, the step fills in its answer, and the matching unpack
 * writes that answer into the same request, which carries the state from step to step. Order
 * therefore matters: the packs that read transactionId need unpackForSetPosTrans first, and the
 * conversion back needs the destination amount from the forward conversion. Nothing is validated,
 * and missing fields pass on as null.
 */
package com.aircls.pos.utilities.msgprocessor;

import com.aircls.common.pos.dto.DenominationsDTO;
import com.aircls.common.pos.dto.POSAccountRechargeDTO;
import com.aircls.common.pos.dto.POSAuthenticationDTO;
import com.aircls.common.pos.dto.TransactionDTO;
import com.aircls.inagent.dto.INRequestDTO;
import com.aircls.inagent.dto.INResponseDTO;
import com.aircls.objects.promotions.RewardTransDTO;

/**
 * Packs a POS request into the DTO of each recharge step, and unpacks the step's answer back into
 * the POS request: always its response code and error description, and what the step yields.
 * The unpack methods serve the reversal DTO too, and return the type they are given.
 */
public class RechargeProcessor {

	/** The subscriber of a request: the IR destination MIN for message format "N". */
	protected String getSubscriber(POSAccountRechargeDTO dto) {
		// A null format type falls through to subscriberMIN; because of the trim, " N " also
		// matches.
		if (dto.getMessageFormatType() != null && dto.getMessageFormatType().trim().equals("N"))
			return dto.getIrMessageDTO().getDestSubscriberMIN();
		return dto.getSubscriberMIN();
	}

	/**
	 * Every unpack ends here. It overwrites the previous step's codes, with null too when the
	 * answer has none, and returns the same instance so callers keep the subtype.
	 */
	private static <T extends POSAccountRechargeDTO> T unpackCodes(T dto, String responseCode, String errorDescription) {
		dto.setResponseCode(responseCode);
		dto.setErrorDescription(errorDescription);
		return dto;
	}

	private static <T extends POSAccountRechargeDTO> T unpackCodes(TransactionDTO transDTO, T dto) {
		return unpackCodes(dto, transDTO.getResponseCode(), transDTO.getErrorDescription());
	}

	/**
	 * The shared core of several transaction steps: only the id and the amount. The id is null if
	 * unpackForSetPosTrans has not run.
	 */
	private TransactionDTO packTransaction(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = new TransactionDTO();
		transDTO.setTransactionId(dto.getTransactionId());
		transDTO.setPaymentAmount(dto.getTransactionAmount());
		return transDTO;
	}

	/**
	 * Sends both the origin carrier and the IR destination carrier. The destCurrencyCode of the
	 * answer is later packed by the currency conversions.
	 */
	public TransactionDTO packForDestinationCarrier(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = new TransactionDTO();
		transDTO.setCarrierId(dto.getCarrierId());
		transDTO.setDestinationCarrier(dto.getIrMessageDTO().getDestinationCarrier());
		return transDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForDestinationCarrier(TransactionDTO transDTO, T dto) {
		// Only the destination currency code is taken from the answer, besides the codes.
		dto.getIrMessageDTO().setDestCurrencyCode(transDTO.getDestCurrencyCode());
		return unpackCodes(transDTO, dto);
	}

	/**
	 * Reference number and distributor identify a POS request. packForSetPOSTrans and
	 * packForRejectedTrans start from this DTO, so both carry that pair.
	 */
	public TransactionDTO packForRepRefNumber(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = new TransactionDTO();
		transDTO.setReferenceNumber(dto.getReferenceNumber());
		transDTO.setDistributorId(dto.getDistributorId());
		return transDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForRepRefNumber(TransactionDTO transDTO, T dto) {
		return unpackCodes(transDTO, dto);
	}

	public TransactionDTO packForSetPOSTrans(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = packForRepRefNumber(dto);
		transDTO.setSubAgentId(dto.getSubAgentId());
		transDTO.setStoreId(dto.getStoreId());
		// Uses getSubscriber, so a request of format "N" is stored under the IR destination MIN.
		transDTO.setSubscriberMIN(getSubscriber(dto));
		transDTO.setCarrierId(dto.getCarrierId());
		transDTO.setPaymentAmount(dto.getTransactionAmount());
		transDTO.setProcessingCode(dto.getProcessingCode());
		transDTO.setReplenishmentChannelId(dto.getReplenishmentChannelId());
		transDTO.setPaymentType(dto.getPaymentType());
		transDTO.setReasonId(dto.getReasonId());
		transDTO.setTransactionStatus(dto.getTransactionStatus());
		return transDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForSetPosTrans(TransactionDTO transDTO, T dto) {
		// The only place where the request gets its transactionId.
		dto.setTransactionId(transDTO.getTransactionId());
		return unpackCodes(transDTO, dto);
	}

	public TransactionDTO packForResetPOSTrans(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = packTransaction(dto);
		transDTO.setTransactionStatus(dto.getTransactionStatus());
		transDTO.setReasonId(dto.getReasonId());
		return transDTO;
	}

	/**
	 * destCurrencyCode and destAmount are null here unless unpackForDestinationCarrier and
	 * unpackForConvertToDestinationCurrency ran first.
	 */
	public TransactionDTO packForSetIRTransaction(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = packTransaction(dto);
		transDTO.setDestinationCarrier(dto.getIrMessageDTO().getDestinationCarrier());
		transDTO.setDestSubscriberMIN(dto.getIrMessageDTO().getDestSubscriberMIN());
		transDTO.setOriginCurrencyCode(dto.getIrMessageDTO().getOriginCurrencyCode());
		transDTO.setDestCurrencyCode(dto.getIrMessageDTO().getDestCurrencyCode());
		transDTO.setDestAmount(dto.getIrMessageDTO().getDestAmount());
		return transDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForSetIRTransaction(TransactionDTO transDTO, T dto) {
		return unpackCodes(transDTO, dto);
	}

	public TransactionDTO packForConvertToDestinationCurrency(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = new TransactionDTO();
		transDTO.setOriginCurrencyCode(dto.getIrMessageDTO().getOriginCurrencyCode());
		transDTO.setDestCurrencyCode(dto.getIrMessageDTO().getDestCurrencyCode());
		transDTO.setPaymentAmount(dto.getTransactionAmount());
		return transDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForConvertToDestinationCurrency(TransactionDTO transDTO, T dto) {
		// Only the IR destination amount changes. For example, an answer destAmount of 9.50
		// becomes the IR destAmount, while a transactionAmount of 10.00 stays 10.00.
		dto.getIrMessageDTO().setDestAmount(transDTO.getDestAmount());
		return unpackCodes(transDTO, dto);
	}

	/** The destination amount converted back: from the destination currency to the origin one. */
	public TransactionDTO packForConvertToSourceCurrency(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = new TransactionDTO();
		// The codes are swapped relative to packForConvertToDestinationCurrency, and the amount
		// sent is the IR destination amount instead of transactionAmount.
		transDTO.setOriginCurrencyCode(dto.getIrMessageDTO().getDestCurrencyCode());
		transDTO.setDestCurrencyCode(dto.getIrMessageDTO().getOriginCurrencyCode());
		transDTO.setPaymentAmount(dto.getIrMessageDTO().getDestAmount());
		return transDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForConvertToSourceCurrency(TransactionDTO transDTO, T dto) {
		// Replaces transactionAmount, so every step packed afterwards sees the amount converted
		// back rather than the one the POS sent. For example, with 9.50 as IR destination amount
		// and 10.01 as the answer's destAmount, transactionAmount becomes 10.01.
		dto.setTransactionAmount(transDTO.getDestAmount());
		return unpackCodes(transDTO, dto);
	}

	public DenominationsDTO packForDenomValidation(POSAccountRechargeDTO dto) {
		DenominationsDTO denomDTO = new DenominationsDTO();
		// The transaction type of DenominationsDTO is not set here and stays null.
		denomDTO.setCarrierId(dto.getCarrierId());
		denomDTO.setAmount(dto.getTransactionAmount());
		return denomDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForDenomValidation(DenominationsDTO denomDTO, T dto) {
		return unpackCodes(dto, denomDTO.getResponseCode(), denomDTO.getErrorDescription());
	}

	public POSAuthenticationDTO packForCreditLimitCheck(POSAccountRechargeDTO dto) {
		POSAuthenticationDTO authDTO = new POSAuthenticationDTO();
		authDTO.setDistributorId(dto.getDistributorId());
		authDTO.setSubAgentId(dto.getSubAgentId());
		authDTO.setStoreId(dto.getStoreId());
		authDTO.setTransactionAmount(dto.getTransactionAmount());
		return authDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForCreditLimitCheck(POSAuthenticationDTO authDTO, T dto) {
		return unpackCodes(dto, authDTO.getResponseCode(), authDTO.getErrorDescription());
	}

	/**
	 * Sends the same four fields as the credit limit check; there is no separate unpack for it
	 * here.
	 */
	public POSAuthenticationDTO packForCreditThreshold(POSAccountRechargeDTO dto) {
		return packForCreditLimitCheck(dto);
	}

	public TransactionDTO packForRechargeTrans(POSAccountRechargeDTO dto) {
		return packTransaction(dto);
	}

	public <T extends POSAccountRechargeDTO> T unpackForRechargeTrans(TransactionDTO transDTO, T dto) {
		// The authorization number is the only value taken from the recharge answer besides the
		// codes.
		dto.setAuthorizationNumber(transDTO.getAuthorizationNumber());
		return unpackCodes(transDTO, dto);
	}

	/**
	 * Update and revert send only the id and amount, and they have no unpack method here.
	 */
	public TransactionDTO packForUpdateTrans(POSAccountRechargeDTO dto) {
		return packTransaction(dto);
	}

	public TransactionDTO packForRevertTransaction(POSAccountRechargeDTO dto) {
		return packTransaction(dto);
	}

	/**
	 * Runs in the reverse direction: the request's current response code and error description go
	 * into the DTO. Whichever step last unpacked therefore decides what is recorded.
	 */
	public TransactionDTO packForRejectedTrans(POSAccountRechargeDTO dto) {
		TransactionDTO transDTO = packForRepRefNumber(dto);
		transDTO.setTransactionId(dto.getTransactionId());
		transDTO.setResponseCode(dto.getResponseCode());
		transDTO.setErrorDescription(dto.getErrorDescription());
		return transDTO;
	}

	public INRequestDTO packForStatusInquire(POSAccountRechargeDTO dto) {
		INRequestDTO inReqDTO = new INRequestDTO();
		// For an "N" request this inquires about the IR destination MIN but sends the origin
		// carrierId.
		inReqDTO.setSubscriberMIN(getSubscriber(dto));
		inReqDTO.setCarrierId(dto.getCarrierId());
		inReqDTO.setAmount(dto.getTransactionAmount());
		inReqDTO.setTransactionId(dto.getTransactionId());
		return inReqDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForStatusInquire(INResponseDTO inResDTO, T dto) {
		// Only the balance is taken; the status and expiry date of the answer are dropped.
		dto.setAccountBalance(inResDTO.getAccountBalance());
		return unpackCodes(dto, inResDTO.getResponseCode(), inResDTO.getErrorDescription());
	}

	public INRequestDTO packForPSRepl(POSAccountRechargeDTO dto) {
		return packForStatusInquire(dto);
	}

	public <T extends POSAccountRechargeDTO> T unpackForPSRepl(INResponseDTO inResDTO, T dto) {
		return unpackForStatusInquire(inResDTO, dto);
	}

	public RewardTransDTO packForPromotionAmount(POSAccountRechargeDTO dto) {
		RewardTransDTO rewardDTO = new RewardTransDTO();
		rewardDTO.setTransactionId(dto.getTransactionId());
		// The reward is looked up by the IR destination carrier, not by carrierId.
		rewardDTO.setCarrierId(dto.getIrMessageDTO().getDestinationCarrier());
		rewardDTO.setTransactionAmount(dto.getTransactionAmount());
		return rewardDTO;
	}

	public <T extends POSAccountRechargeDTO> T unpackForPromotionAmount(RewardTransDTO rewardDTO, T dto) {
		// A null reward amount overwrites any earlier promotionAmount.
		dto.setPromotionAmount(rewardDTO.getRewardAmount());
		return unpackCodes(dto, rewardDTO.getResponseCode(), rewardDTO.getErrorDescription());
	}
}
