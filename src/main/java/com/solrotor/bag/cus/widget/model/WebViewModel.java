/*
 * Holds the settings for an embedded web view widget, read from key/value model data on top of the
 * UIModel base fields. mergeFromModelData copies each recognized key into its field only when the
 * key is present, so a later merge that omits a key keeps the earlier value and repeated merges
 * layer over one another. The getters then expose these values, and setters let code change most
 * of them afterwards.
 */
package com.solrotor.bag.cus.widget.model;

import com.hp.eos.android.model.UIModel;
import com.hp.eos.android.model.data.ModelData;

public class WebViewModel extends UIModel {

	private static final long serialVersionUID = 1L;

	private String src;
	private String srcPackage;
	private boolean zoomable;
	private boolean showBusy;//如果值为false，则加载网页的时候，将不再使用忙等
	private boolean disableFormData;
	private boolean enablePlugin;
	private boolean busyhidden;
	/**
	 * Starts true, unlike the other flags, which start false; it is also public, so it can be
	 * written directly.
	 */
	public boolean opaque = true;
	private boolean ignoreSystemFontSize;//使用内置字号，忽略系统字号变化
	
	/**
	 * 配置属性
	 * 	src					String					指定所要加载的URL
	 *  srcPackage			String					指定HTML加载的程序包ID，程序包ID同src属性共同使用
	 *  zoomable			boolean					配置是否支持缩放功能
	 *  showBusy			boolean					设置在加载过程中是否显示忙等。如果值为false,将不再使用忙等
	 */
	@Override
	public void mergeFromModelData(ModelData data) {
		// The base fields are merged first, and the widget-specific keys below are applied after
		// them.
		super.mergeFromModelData(data);

		if(data.has("src")) {
			this.src = data.getString("src");
		}

		// Neither src nor srcPackage is validated here; either stays null if it is never supplied.
		if(data.has("srcPackage")) {
			this.srcPackage = data.getString("srcPackage");
		}

		if(data.has("zoomable")) {
			this.zoomable = data.getBoolean("zoomable", false);
		}

		// showBusy is private and has no setter, so this merge is the only place it changes;
		// without the key it stays false.
		if (data.has("showBusy")) {
			this.showBusy = data.getBoolean("showBusy", true);
		}
		
		if (data.has("disableFormData")) {
			this.disableFormData = data.getBoolean("disableFormData");
		}
		
		if (data.has("ignoreSystemFontSize")) {
			this.ignoreSystemFontSize = data.getBoolean("ignoreSystemFontSize");
		}
		
		if (data.has("enablePlugin")) {
			this.enablePlugin = data.getBoolean("enablePlugin");
		}
		
		if(data.has("busyhidden")) {
			this.busyhidden = data.getBoolean("busyhidden");
		}
		
		if (data.has("opaque")) {
			this.opaque = data.getBoolean("opaque");
		}
	}

	public boolean isIgnoreSystemFontSize() {
		return ignoreSystemFontSize;
	}

	public void setIgnoreSystemFontSize(boolean ignoreSystemFontSize) {
		this.ignoreSystemFontSize = ignoreSystemFontSize;
	}

	public boolean isOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getSrcPackage() {
		return srcPackage;
	}

	public void setSrcPackage(String srcPackage) {
		this.srcPackage = srcPackage;
	}

	public boolean isDisableFormData() {
		return disableFormData;
	}

	public void setDisableFormData(boolean disableFormData) {
		this.disableFormData = disableFormData;
	}

	public boolean isEnablePlugin() {
		return enablePlugin;
	}

	public void setEnablePlugin(boolean enablePlugin) {
		this.enablePlugin = enablePlugin;
	}

	public boolean isZoomable() {
		return zoomable;
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	public boolean isShowBusy() {
		return showBusy;
	}

	public boolean isBusyhidden() {
		return busyhidden;
	}

	public void setBusyhidden(boolean busyhidden) {
		this.busyhidden = busyhidden;
	}
	
}
