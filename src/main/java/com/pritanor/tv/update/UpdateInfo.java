/*
 * Plain holder for the server's reply, filled by UpdateChecker.parseUpdateInfo.
 */
package com.pritanor.tv.update;

public final class UpdateInfo {
    String result;
    String model;
    String version;
    String type;
    String statement;
    String downloadUrl;
    String md5Checksum;
}
