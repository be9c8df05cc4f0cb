// Stand-in for the Huawei meeting SDK's ended-call report (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.call.entity;

public class CallInfo {
    private boolean callOut;
    private int callType;
    private boolean callSuccess;
    private boolean calleeBusy;
    private PeerInfo peerInfo;
    private long startTime;
    private long endTime;
    public boolean isCallOut() { return callOut; }
    public void setCallOut(boolean callOut) { this.callOut = callOut; }
    public int getCallType() { return callType; }
    public void setCallType(int callType) { this.callType = callType; }
    public boolean isCallSuccess() { return callSuccess; }
    public void setCallSuccess(boolean callSuccess) { this.callSuccess = callSuccess; }
    public boolean isCalleeBusy() { return calleeBusy; }
    public void setCalleeBusy(boolean calleeBusy) { this.calleeBusy = calleeBusy; }
    public PeerInfo getPeerInfo() { return peerInfo; }
    public void setPeerInfo(PeerInfo peerInfo) { this.peerInfo = peerInfo; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
