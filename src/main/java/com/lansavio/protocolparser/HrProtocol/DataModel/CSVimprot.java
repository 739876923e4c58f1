/*
 * Appends log text to files in a WxToollog folder on external storage, creating the folder and the
 * file when they are missing. write adds a ready-made line and starts a new file each hour. write2
 * builds one record from a CSVbean's type and code plus the current time, encodes it as GBK and
 * starts a new file each day. Each call opens, writes and closes its own writer.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel;

import android.os.Environment;

import com.lansavio.protocolparser.HrProtocol.Utils.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CSVimprot {
    /**
     * Appends one line to a file named by the hour, such as 24011514_log.csv, so each call adds to
     * that hour's log instead of replacing it.
     */
    public static void write(String line){
        String fileName = new SimpleDateFormat("yyMMddHH").format(new Date())+"_log.csv" ;
        // Both methods share this folder. Hourly names have eight digits and daily ones six, so
        // their files never share a name.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WxToollog" ;

        try {
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file=new File(fileDir,fileName);
            if(!file.exists()){
                file.createNewFile();
            }
            // FileWriter in append mode uses the platform default charset, unlike write2, which
            // fixes GBK.
            FileWriter fileWriter = new FileWriter(file, true);

            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(line);writer.newLine();writer.flush();writer.close();
        }catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no sign that the line was
            // lost.
            e.printStackTrace();
        }
    }

    public static void write2(CSVbean vbean){
        String fileName = new SimpleDateFormat("yyMMdd").format(new Date())+"_log.csv" ;
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WxToollog" ;

        try {
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file=new File(fileDir,fileName);
            if(!file.exists()){
                file.createNewFile();
            }

            //追加写入，gbk编码
            OutputStreamWriter fileWriter =new OutputStreamWriter(new FileOutputStream(file,true), Charset.forName("gbk"));

            BufferedWriter writer = new BufferedWriter(fileWriter, 1024);

            // Each record is preceded by a blank line.
            writer.newLine();writer.write("操作类型:"+vbean.getType()+",时间:"+DateUtil.formatGetDay(new Date(),"yyyy-MM-dd HH:mm:ss")+",原始报文:"+vbean.getCode());writer.newLine();
            writer.flush();
            writer.close();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }



}
