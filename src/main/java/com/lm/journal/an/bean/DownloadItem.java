package com.lm.journal.an.bean;

import java.util.ArrayList;

/**
 * Files still to download for one diary. needDownloadList and nameList are parallel: the URL and
 * the local file name at the same index belong together. currentDownloadIndex is advanced by the
 * downloader until it reaches the size of needDownloadList.
 */
public class DownloadItem {
    public String id;
    public ArrayList<String> needDownloadList;
    public ArrayList<String> nameList;
    public int currentDownloadIndex;
    public int total;

    public DownloadItem(String id, ArrayList<String> needDownloadList, ArrayList<String> nameList, int currentDownloadIndex, int total) {
        this.id = id;
        this.needDownloadList = needDownloadList;
        this.nameList = nameList;
        this.currentDownloadIndex = currentDownloadIndex;
        this.total = total;
    }
}
