// Stand-in for the Huawei meeting SDK's holder of the four toolbar strategies (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;

public class ToolBarMenuProxy {
    private IToolbarMenuStrategy confAudioToolbarHandle;
    private IToolbarMenuStrategy confVideoToolbarHandle;
    private IToolbarMenuStrategy callAudioToolbarHandle;
    private IToolbarMenuStrategy callVideoToolbarHandle;

    public void setConfAudioToolbarHandle(IToolbarMenuStrategy handle) { confAudioToolbarHandle = handle; }
    public void setConfVideoToolbarHandle(IToolbarMenuStrategy handle) { confVideoToolbarHandle = handle; }
    public void setCallAudioToolbarHandle(IToolbarMenuStrategy handle) { callAudioToolbarHandle = handle; }
    public void setCallVideoToolbarHandle(IToolbarMenuStrategy handle) { callVideoToolbarHandle = handle; }
    public IToolbarMenuStrategy getConfAudioToolbarHandle() { return confAudioToolbarHandle; }
    public IToolbarMenuStrategy getConfVideoToolbarHandle() { return confVideoToolbarHandle; }
    public IToolbarMenuStrategy getCallAudioToolbarHandle() { return callAudioToolbarHandle; }
    public IToolbarMenuStrategy getCallVideoToolbarHandle() { return callVideoToolbarHandle; }
}
