/*
 * Subclass of the easytransfer library's EasyTransferService that adds nothing and inherits all
 * behavior.
 */
package com.vivo.email.easetransfer;

import com.vivo.easytransfer.service.EasyTransferService;

public class EmailEasyTransferService extends EasyTransferService {
}
