package com.rensatia.adv.model;

/**
 * One entry of the "markets" list of MarketResponse.
 */
public class MarketModel {
}
