/*
 * Plain holder for one scanned network, with every field starting as empty or zero.
 */
package com.branoro.ai.airconditon.adapter;

public class MyWifiScanResult {
    public String SSID = "";  //Wifi名字
    public  String BSSID = "";
    public String capabilities = "";
    public int level = 0;
    public int frequency = 0;
    
    public String PSD = "";
}
