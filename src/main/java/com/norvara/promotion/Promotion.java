package com.norvara.promotion;

import com.aircls.objects.promotions.RewardTransDTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view of the promotion bean: rewards that recharges earn.
 */
public interface Promotion extends EJBObject {

	/**
	 * Reward of a recharge: transactionAmount x the carrier's active reward percent / 100, 0 without one.
	 */
	public RewardTransDTO getRewardAmount(RewardTransDTO dto) throws RemoteException;

	/**
	 * Reward that the original recharge (transactionId) earned, to take back; 25 when it is not found.
	 */
	public RewardTransDTO validatePromotionalTransaction(RewardTransDTO dto) throws RemoteException;
}
