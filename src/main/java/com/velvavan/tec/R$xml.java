/*
 * Int identifiers for XML resources read through the resource system, such as file_paths
 * 2132148226 and network_security_config 2132148227.
 */
package com.velvavan.tec;

public final class R$xml {

    public static final int backup_rules = 2132148224;
    public static final int data_extraction_rules = 2132148225;
    public static final int file_paths = 2132148226;
    public static final int network_security_config = 2132148227;
    public static final int root_preferences = 2132148230;

    private R$xml() {
    }
}
