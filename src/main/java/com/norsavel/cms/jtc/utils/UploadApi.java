package com.norsavel.cms.jtc.utils;

/**
 * The photo and file upload that the apply and reply screens call: UploadFileApi under the name
 * those screens use. request(paths, callback) posts the files as the multipart parts file1..fileN
 * to NetApi.UPLOAD_IMG; response(json) turns the answer into the List of the server's file names
 * (in part order), or a DataSuccessBean with the server's code and message when it refused them.
 * The callback runs on the network thread.
 */
public class UploadApi extends UploadFileApi {
}
