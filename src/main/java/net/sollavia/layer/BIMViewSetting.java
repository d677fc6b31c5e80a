/*
 * Controls the display settings of one YZModelView: background type and colours, transparency,
 * wireframe, reality mode and light/shadow. Each setter passes one value to the view's native
 * method between lockRender and unlockRender calls. getSettingState reads the current values back
 * into a SettingState snapshot. Construction calls nativeConsiderPickGroup(true) on the view.
 */
package net.sollavia.layer;

public final class BIMViewSetting {
	/**
	 * The view every call goes through. It is set once by the package-private constructor and
	 * never reassigned.
	 */
	private YZModelView m_modelView;
	
	BIMViewSetting(YZModelView modelView) {
		m_modelView = modelView;
		initDefault();
	}
	
	private void initDefault() {
		m_modelView.nativeConsiderPickGroup(true);
	}
	
	public enum BackgroundType {
		Color(0),
		Gradient(1),
		Sky(2);
		private int value;
		private BackgroundType(int value) {
			this.value = value;
		}
		public int value() {
			return this.value;
		}
		/**
		 * Maps a native code back to a constant. Any unknown code, such as 5 or -1, falls back to
		 * Color instead of throwing.
		 */
		public static BackgroundType valueOf(int value) {
			switch (value)  
			{  
			case 0:  
				return BackgroundType.Color;  
			case 1:  
				return BackgroundType.Gradient;
			case 2:  
				return BackgroundType.Sky;
			default:  
				return BackgroundType.Color;  
			} 
		}
	}
	
	public void setBackgroundType(BackgroundType bkType) {
		m_modelView.lockRender();
		m_modelView.nativeSetBackgroundType(bkType.value());
		m_modelView.unlockRender();
	}
	public void setBackgroundPureColor(int color) {
		m_modelView.lockRender();
		m_modelView.nativeSetBackgroundColor(color);
		m_modelView.unlockRender(); 
	}
	public void setBackgroundGradientColor(int topColor, int bottomColor) {
		m_modelView.lockRender();
		m_modelView.nativeSetGradientBackground(topColor, bottomColor);
		m_modelView.unlockRender(); 
	}
	public void revertBackgroundPureColor() {
		m_modelView.lockRender();
		m_modelView.nativeRevertBackgroundColor();
		m_modelView.unlockRender();
	}
	public void setTransparency(float alpha) {
		m_modelView.lockRender();
		m_modelView.nativeSetTransparency(alpha);;
		m_modelView.unlockRender();
	}
	public void revertTransparency() {
		m_modelView.lockRender();
		m_modelView.nativeRevertTransparency();
		m_modelView.unlockRender();
	}
	/**
	 * Despite the is-prefix, this sets a value rather than querying one: open goes to
	 * nativeShowWireFrame.
	 */
	public void isWireframeOpened(boolean open) {
		m_modelView.lockRender();
		m_modelView.nativeShowWireFrame(open);
		m_modelView.unlockRender();
	}
	public void isRealModeOpened(boolean open) {
		m_modelView.lockRender();
		m_modelView.nativeSetReality(open);
		m_modelView.unlockRender();
	}
	public void isLightShadowOpened(boolean open) {
		m_modelView.lockRender();
		m_modelView.nativeSetLightShadow(open);
		m_modelView.unlockRender();
	}
	
	/**
	 * Non-static inner class, so each snapshot keeps a reference to its BIMViewSetting. Its fields
	 * hold values read once and do not follow later changes to the view.
	 */
	public class SettingState {
		public BackgroundType backgroundType;
		public Integer backgroundPureColor;
		public Integer backgroundTopGradientColor;
		public Integer backgroundBottomGradientColor;
		
		public float transparency;
		public boolean wireframeOpened;
		public boolean lightShadowOpened;
	}
	public SettingState getSettingState() {
		SettingState state = new SettingState();
		// Reads straight from the view without taking the render lock. The type code goes through
		// valueOf, so an unexpected code reads as Color.
		state.backgroundType = BackgroundType.valueOf(m_modelView.getBackgroundType());
		state.backgroundPureColor = m_modelView.nativeGetBackgroundColor();
		state.backgroundTopGradientColor = m_modelView.getBGTopColor();
		state.backgroundBottomGradientColor = m_modelView.getBGBottomColor();
		state.transparency = m_modelView.getTransparency();
		state.wireframeOpened = m_modelView.getWireframe();
		state.lightShadowOpened = m_modelView.getShadow();
		return state;
	}
	
	public int getBackgroundColor() {
		return m_modelView.nativeGetBackgroundColor();
	}
}
