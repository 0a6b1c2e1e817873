/*
 * Streams one fixed string as the UTF-8 body of postPayload's request. writeTo flushes the writer
 * but does not close it, so the output stream stays with the HTTP client.
 */
package com.ixtetor.wifi.android.qos;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.http.entity.ContentProducer;

class RecordBodyProducer
	implements ContentProducer{

	final QoSUploader uploader;
	private final String content;
	RecordBodyProducer(QoSUploader qosuploader, String s){
		uploader = qosuploader;
		content = s;
	}
	public void writeTo(OutputStream outputstream) throws IOException{
		Writer writer = new OutputStreamWriter(outputstream, "UTF-8");
		writer.write(content);
		writer.flush();
	}
}
