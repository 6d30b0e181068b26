package com.belreza.business.model;

/**
 * One item of AccountModel.accountItemModels (the class name keeps its three c's). Nothing reads or
 * writes any field of it.
 */
public class AcccountItemModel {
}
