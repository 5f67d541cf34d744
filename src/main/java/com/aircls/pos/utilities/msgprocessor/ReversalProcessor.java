/*
 * Turns a POS account reversal into the request object of each reversal step and copies each
 * step's answer back onto the same reversal DTO, which every unpack method changes and returns.
 * The original transaction is first validated by recharge reference, distributor, subscriber and
 * amount. The original transaction id that this validation returns then keys the status update of
 * that transaction and the promotion validation. The PIN card steps send only the PIN serial
 * number. The credit-limit, reversal, rejection, status-inquiry and replenishment steps reuse the
 * parent's recharge packing unchanged.
 */
package com.aircls.pos.utilities.msgprocessor;

import com.aircls.common.pos.dto.POSAccountReversalDTO;
import com.aircls.common.pos.dto.POSAuthenticationDTO;
import com.aircls.common.pos.dto.TransactionDTO;
import com.aircls.inagent.dto.INRequestDTO;
import com.aircls.inagent.dto.INResponseDTO;
import com.aircls.objects.ExtSer;
import com.aircls.objects.promotions.RewardTransDTO;

/**
 * The reversal steps: the steps a reversal shares with a recharge keep the recharge's packing,
 * and the original transaction, the PIN and the promotion take-back are packed here.
 */
public class ReversalProcessor extends RechargeProcessor {

	public TransactionDTO packForValidateTransaction(POSAccountReversalDTO dto) {
		TransactionDTO transDTO = new TransactionDTO();
		transDTO.setRechargeReferenceNumber(dto.getRechargeReferenceNumber());
		transDTO.setDistributorId(dto.getDistributorId());
		// The subscriber number comes from the inherited getSubscriber, and the reversal's
		// transaction amount goes out in the payment amount field.
		transDTO.setSubscriberMIN(getSubscriber(dto));
		transDTO.setPaymentAmount(dto.getTransactionAmount());
		return transDTO;
	}

	public POSAccountReversalDTO unPackForValidateTransaction(TransactionDTO transDTO, POSAccountReversalDTO dto) {
		dto.setOriginalTransactionId(transDTO.getOriginalTransactionId());
		// The authorization number is copied only when the validation returned one, so a value
		// already on the reversal DTO survives a null answer. The response code and error text are
		// always overwritten, null included.
		if (transDTO.getAuthorizationNumber() != null)
			dto.setAuthorizationNumber(transDTO.getAuthorizationNumber());
		dto.setResponseCode(transDTO.getResponseCode());
		dto.setErrorDescription(transDTO.getErrorDescription());
		return dto;
	}

	public TransactionDTO packForUpdateOriginalTrans(POSAccountReversalDTO dto) {
		TransactionDTO transDTO = new TransactionDTO();
		// Targets the original transaction, not the reversal, using the id that
		// unPackForValidateTransaction stored, and sets its status to "V".
		transDTO.setTransactionId(dto.getOriginalTransactionId());
		transDTO.setTransactionStatus("V");
		return transDTO;
	}

	public ExtSer packForPSCardInquiry(POSAccountReversalDTO dto) {
		ExtSer extSer = new ExtSer();
		extSer.setPinSerialNumber(dto.getPinSerialNumber());
		return extSer;
	}

	public POSAccountReversalDTO unpackForPSCardInquiry(ExtSer extSer, POSAccountReversalDTO dto) {
		dto.setPinExpiryDate(extSer.getExpiryDate());
		// Sets the PIN expiry date, then lets unpackForPSCardUpdate copy the response code and
		// error text, so both PIN steps report results the same way.
		return unpackForPSCardUpdate(extSer, dto);
	}

	public ExtSer packForPSCardUpdate(POSAccountReversalDTO dto) {
		// The update request equals the inquiry request: a new ExtSer carrying only the PIN serial
		// number.
		return packForPSCardInquiry(dto);
	}

	public POSAccountReversalDTO unpackForPSCardUpdate(ExtSer extSer, POSAccountReversalDTO dto) {
		dto.setResponseCode(extSer.getResponseCode());
		dto.setErrorDescription(extSer.getErrorDescription());
		return dto;
	}

	public RewardTransDTO packForValidatePromotionTransaction(POSAccountReversalDTO dto) {
		RewardTransDTO rewardDTO = new RewardTransDTO();
		// Keyed by the original transaction id and the carrier, so the promotion look-up is about
		// the recharge being reversed and not the reversal itself.
		rewardDTO.setTransactionId(dto.getOriginalTransactionId());
		rewardDTO.setCarrierId(dto.getCarrierId());
		return rewardDTO;
	}

	public POSAccountReversalDTO unPackForValidatePromotionTransaction(RewardTransDTO rewardDTO, POSAccountReversalDTO dto) {
		return unpackForPromotionAmount(rewardDTO, dto);
	}

	public POSAuthenticationDTO packForCreditLimitReset(POSAccountReversalDTO dto) {
		// The credit-limit reset packs and unpacks exactly as the credit-limit check does.
		return packForCreditLimitCheck(dto);
	}

	public POSAccountReversalDTO unpackForCreditLimitReset(POSAuthenticationDTO authDTO, POSAccountReversalDTO dto) {
		return unpackForCreditLimitCheck(authDTO, dto);
	}

	public TransactionDTO packForReversalTrans(POSAccountReversalDTO dto) {
		return packForRechargeTrans(dto);
	}

	public POSAccountReversalDTO unpackForReversalTrans(TransactionDTO transDTO, POSAccountReversalDTO dto) {
		return unpackForRechargeTrans(transDTO, dto);
	}

	public TransactionDTO packForRejectTrans(POSAccountReversalDTO dto) {
		return packForRejectedTrans(dto);
	}

	public INRequestDTO packForRevStatusInquire(POSAccountReversalDTO dto) {
		return packForStatusInquire(dto);
	}

	public POSAccountReversalDTO unpackForRevStatusInquire(INResponseDTO inResDTO, POSAccountReversalDTO dto) {
		return unpackForStatusInquire(inResDTO, dto);
	}

	public INRequestDTO packForRevRepl(POSAccountReversalDTO dto) {
		// The replenishment step packs and unpacks exactly like the reversal status inquiry; both
		// go through the parent's status-inquiry methods.
		return packForStatusInquire(dto);
	}

	public POSAccountReversalDTO unpackForRevRepl(INResponseDTO inResDTO, POSAccountReversalDTO dto) {
		return unpackForStatusInquire(inResDTO, dto);
	}
}
