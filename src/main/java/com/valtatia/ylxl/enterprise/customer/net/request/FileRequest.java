/*
 * Base for file-transfer requests: a BaseRequest whose result is a FileResult and whose listener
 * is a TransferListener, which reports overall percent, per-chunk size and progress, and
 * completion. Subclasses override resolveFile, which by default returns the target unchanged, and
 * moveFile, which by default does nothing, to place the finished file.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

public class FileRequest extends BaseRequest<FileRequest.FileResult, FileRequest.TransferListener> {
    protected FileRequest(ApiEndpoint endpoint, FileResult result) {
        super(endpoint, result);
    }
    protected FileRequest() {
        this(null, null);
    }


    protected ArrayList<Param> listeners = new ArrayList<>(3);
    /**
     * Returns the list itself, so changes a caller makes show up in the request.
     */
    final List<Param> getListeners() {
        return listeners;
    }


    //可以重写的标准方法
    //对目标存储地进行整理和重建，返回实际文件对象
    public File resolveFile(File target) { return target; }
    //将文件从临时文件移动到最终文件
    public void moveFile(File temp, File real) throws IOException { }


    public static abstract class FileResult extends JsonResult{}
    //监听器
    public interface TransferListener<T extends FileResult> extends Payload {
        void onProgress(int percent);
        void onChunk(int index, long size);
        void onChunkProgress(int index, long current, long max);
        void onComplete(boolean completed, T result);
    }
}
