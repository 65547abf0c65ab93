// Stand-in for WhirlyGlobe-Maply's BillboardInfo: drawing settings for billboards.
package com.mousebird.maply;

public class BillboardInfo {

    private int drawPriority;
    private boolean zBufferRead, zBufferWrite;
    private String shaderName;

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public void setZBufferRead(boolean zBufferRead) {
        this.zBufferRead = zBufferRead;
    }

    public void setZBufferWrite(boolean zBufferWrite) {
        this.zBufferWrite = zBufferWrite;
    }

    public void setShaderName(String shaderName) {
        this.shaderName = shaderName;
    }
}
