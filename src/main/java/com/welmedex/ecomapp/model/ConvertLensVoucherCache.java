package com.welmedex.ecomapp.model;

/**
 * A lens voucher kept on the device while a prescription is converted; nothing reads its content
 * yet.
 */
public class ConvertLensVoucherCache {
}
