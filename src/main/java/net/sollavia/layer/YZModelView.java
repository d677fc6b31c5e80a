/*
 * Wraps a native 3D view engine behind a Java object. The constructor creates the render lock and
 * callback map, sizes the native view from the surface view, and loads two fonts from the app
 * assets. Binding or unbinding model data attaches or detaches this view on the data object and
 * resets native state while holding the render lock. renderOneFrame takes the same lock, so a
 * model swap and a frame never run at the same time. The synchronized methods in the native
 * section turn engine events into calls on the registered view, pushpin and measure callbacks.
 */
package net.sollavia.layer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class YZModelView {
	YZModelView(WeakReference<BIMGLSurfaceView> surfaceView, Context content) {
		m_contex = content;
		m_surfaceViewRef = surfaceView;
		// A fair lock gives the lock to the longest-waiting thread, so a thread swapping data and
		// the thread drawing frames take turns and neither one starves the other.
		m_renderLock = new ReentrantLock(true);

		// 初始化回调列表
		callBackList = new HashMap<String, BIMView.ViewCallback>();

		// 初始化视图
		if (m_surfaceViewRef == null || m_surfaceViewRef.get() == null) {
			// Fallback size of 512 wide by 1024 high, used when there is no surface view or its
			// weak reference has been cleared.
			initView(512, 1024);
		}
		else {
			// x is passed as the width and y as the height.
			Point size = m_surfaceViewRef.get().getDisplaySize();
			initView(size.x, size.y);
		}

		// 设置字体
		AssetManager amgr = content.getAssets();
		// The int arguments are the FontArial (1) and FontSimhei (2) tags. FontSimsun (3) is
		// declared but not loaded here.
		nativeSetFontData(amgr, "arial.ttf", FontArial);
		nativeSetFontData(amgr, "simhei.ttf", FontSimhei);
	}

	Context getContex() {
		return m_contex;
	}

	/**
	 * The map is a HashMap keyed by tag, so adding a second callback under an existing tag
	 * replaces the first one.
	 */
	void addCallback(String tag, BIMView.ViewCallback callback) {
		callBackList.put(tag, callback);
	}

	void removeCallback(String tag) {
		callBackList.remove(tag);
	}

	void clearCallback() {
		callBackList.clear();
	}

	/**
	 * Callbacks run in HashMap order, which is unspecified. A callback that adds or removes tags
	 * during this loop makes the iterator throw ConcurrentModificationException.
	 */
	void runCallback(BIMView.CallbackType ctype, Object cdata) {
		for (Map.Entry<String, BIMView.ViewCallback> entry : callBackList.entrySet()) {
			entry.getValue().onViewCallback(ctype, cdata);
		}
	}

	/**
	 * The redraw request only happens when a surface view is still reachable.
	 */
	void initView(int width, int height) {
		nativeInitView(width, height);
		requestFrame();
	}

	/**
	 * Unlike bindData, this neither takes the render lock nor changes m_modelData or the attach
	 * state.
	 */
	void reset(YZModelData _newModel) {
		nativeRest(_newModel);
	}

	protected BIMGLSurfaceView getGLSurfaceView() {
		// Null both when no reference was given and when the surface view has been
		// garbage-collected.
		return m_surfaceViewRef == null ? null : m_surfaceViewRef.get();
	}

	YZTreeManager treeManager() {
		// The tree manager is created on first use and then reused.
		if (m_treeManager == null) {
			m_treeManager = new YZTreeManager(this);
		}
		return m_treeManager;
	}

	void bindData(YZModelData data) {
		// Binding the same instance again is a no-op, so the native state is not reset a second
		// time.
		if (data == m_modelData) {
			return;
		}
		if (m_modelData != null) {
			// The old data is detached before the new data is attached, so the two never both
			// point at this view.
			m_modelData.detachView(this);
		}
		if (data != null) {
			m_modelData = data;
			m_modelData.attachView(this);
			// nativeRest runs under the render lock so a frame cannot draw a half-reset model.
			// unlockRender then requests a redraw.
			lockRender();
			nativeRest(m_modelData);
			unlockRender();
		}
		else {
			// Passing null behaves like unbindData once a model has been bound.
			m_modelData = null;
			lockRender();
			nativeRest(null);
			unlockRender();
		}
	}

	/**
	 * Unlike bindData(null), this resets native state even when nothing is bound. That lets
	 * destructViewCore clear the engine without checking first.
	 */
	void unbindData() {
		if (m_modelData != null) {
			m_modelData.detachView(this);
			m_modelData = null;
		}
		lockRender();
		nativeRest(null);
		unlockRender();
	}

	boolean renderEnabled() {
		return (m_modelData != null && m_viewCorePtr != 0);
	}
	
	boolean renderOneFrame() {
		// Returns false without touching the lock when there is nothing to draw.
		if (m_modelData == null || m_viewCorePtr == 0) {
			return false;
		}
		m_renderLock.lock();
		boolean res = nativeRenderOneFrame();
		m_renderLock.unlock();
		return res;
	}

	/**
	 * Must follow lockRender on the same thread. ReentrantLock throws IllegalMonitorStateException
	 * if the current thread does not hold the lock. The redraw is requested only after the lock is
	 * released.
	 */
	void unlockRender() {
		m_renderLock.unlock();
		if (getGLSurfaceView() != null) {
			getGLSurfaceView().requestRender();
		}
	}
	
	void lockRender() {
		m_renderLock.lock();
	}
	
	void requestFrame() {
		if (getGLSurfaceView() != null) {
			getGLSurfaceView().requestRender();
		}
	}

	void destructViewCore() {
		// Order matters here. Data is unbound and native state reset first, then the core is
		// destroyed, then the pointer is zeroed. After that, renderOneFrame returns false and a
		// second call does nothing.
		if (m_viewCorePtr != 0) {
			unbindData();
			nativeDestructorView();
			m_viewCorePtr = 0;
		}
	}
	
	/**
	 * Converts one group-to-entries map. Null or an empty map gives null. The first group fills
	 * fixed fields by entry position: 0 name, 1 ID, 2 GUID, 3 domain, 4 category, 5 type, 6 floor,
	 * 7 project, 8 modelId, 9 modelVersion, 10 modelName. Entries after position 10 are ignored.
	 * Every later group becomes a parameter named by its key. For example, groups {base,
	 * Dimensions} give the entity fields from base plus one parameter group "Dimensions". The
	 * mapping relies on LinkedHashMap insertion order.
	 */
	static BIMDataQuery.EntityAttribute makeEntityAttribute(LinkedHashMap<String, LinkedHashMap<String, String>> attr) {
		if (attr == null || attr.isEmpty()) {
			return null;
		}
		
		BIMDataQuery.EntityAttribute entity = new BIMDataQuery.EntityAttribute();
		entity.m_allparameter = new ArrayList<BIMDataQuery.EntityParameter>();
		int countp = 0;
		for (Map.Entry<String, LinkedHashMap<String, String>> entry : attr.entrySet()) {
			if (countp == 0) { //基本属性，取值赋予实体
				int countInter = 0;
                Map<String, String> subMap = entry.getValue();
                for (Map.Entry<String, String> entrySub : subMap.entrySet()) {
                	if (countInter == 0) {
                		entity.m_name = entrySub.getValue();
                	}
                	if (countInter == 1) {
                		entity.m_ID = entrySub.getValue();
                	}
                	if (countInter == 2) {
                		entity.m_GUID = entrySub.getValue();
                	}
                	if (countInter == 3) {
                		entity.m_domain = entrySub.getValue();
                	}
                	if (countInter == 4) {
                		entity.m_category = entrySub.getValue();
                	}
                	if (countInter == 5) {
                		entity.m_type = entrySub.getValue();
                	}
                	if (countInter == 6) {
                		entity.m_floor = entrySub.getValue();
                	}
                	if (countInter == 7) {
                		entity.m_project = entrySub.getValue();
                	}
                	if (countInter == 8) {
                		entity.m_modelId = entrySub.getValue();
                	}
                	if (countInter == 9) {
                		// Integer.parseInt throws NumberFormatException if the tenth value is not
                		// a decimal integer.
                		entity.m_modelVersion = Integer.parseInt(entrySub.getValue());
                	}
                	if (countInter == 10) {
                		entity.m_modelName = entrySub.getValue();
                	}
                	
                	countInter++;
                }
			} else { //相关属性
				BIMDataQuery.EntityParameter eparam = new BIMDataQuery.EntityParameter();
				eparam.m_paragroup = entry.getKey();
				// The inner map is stored by reference, so later changes to it show in the
				// parameter.
				eparam.m_parameter = entry.getValue();
				entity.m_allparameter.add(eparam);
			}
			
			countp++;
		}
		
		return entity;
	}

	/**
	 * Converts each element in order. Null or an empty list gives null. A null or empty element
	 * becomes a null entry in the result.
	 */
	static ArrayList<BIMDataQuery.EntityAttribute> makeEntityAttribute(List<LinkedHashMap<String, LinkedHashMap<String, String>>> attr) {
		if (attr == null || attr.isEmpty()) {
			return null;
		}
		ArrayList<BIMDataQuery.EntityAttribute> entityList = new ArrayList<BIMDataQuery.EntityAttribute>();
		for (LinkedHashMap<String, LinkedHashMap<String, String>> data : attr) {
			BIMDataQuery.EntityAttribute entityAttr = makeEntityAttribute(data);
			entityList.add(entityAttr);
		}
		return entityList;
	}

	private BIMTreeNode createNode(int id, String name, int state) {
		 return new BIMTreeNode(id, name, state);
	}
	
	/**
	 * Does nothing if either node is null. It creates the parent's child list on first use and
	 * links both directions.
	 */
	private void addChildNode(BIMTreeNode parent, BIMTreeNode child) {
		if (parent == null || child == null) {
			return;
		}
		
		if (parent.getChildren() == null) {
			ArrayList<BIMTreeNode> list = new ArrayList<BIMTreeNode>();
			parent.setChildren(list);
		}
		
		parent.getChildren().add(child);
		child.setParent(parent);
	}
	
	private void setNodeCheckState(BIMTreeNode node, int state) {
		if (node == null) {
			return;
		}
		
		node.setState(state);
	}
	
	/**
	 * Returns null for a null node. A node whose child list is null throws NullPointerException,
	 * and a bad index throws IndexOutOfBoundsException.
	 */
	private BIMTreeNode getNodeChild(BIMTreeNode node, int index) {
		if (node == null) {
			return null;
		}
		
		return node.getChildren().get(index);
	}

	// Native方法区
	private synchronized void callSinglePickCallback(float x, float y) {
		// The float coordinates are cut toward zero, so (12.9, 7.2) becomes Point(12, 7).
		Point p = new Point((int)x, (int)y);
		runCallback(BIMView.CallbackType.RoamingSinglePicked, p);
	}

	private synchronized void callStateCallback(int type, int info) {
		// Only type 1 is forwarded, as HighlightChanged with info boxed as an Integer. Any other
		// type is dropped.
		if (type == 1) {
			runCallback(BIMView.CallbackType.HighlightChanged, info);
		}
	}

	private synchronized void callPushPinCallBack(float x, float y, String id) {
		// The event is dropped when no pushpin callback is set.
		if (pushpinCallBack != null) {
			pushpinCallBack.onPickPushpin(x, y, id);
		}
	}

	private synchronized void callMeasureCallback(int statue) {
		if (measureCallback == null) {
			return;
		}

		// Status 0 reports a clear-distance failure and status 1 a surface-to-surface failure.
		// Other values are ignored.
		if (statue == 0) {
			measureCallback.onClearDistanceFailed();
		}
		else if (statue == 1)
		{
			measureCallback.onSurfaceToSurfaceFailed();
		}
	}

	private synchronized void callMeasureFinishCallback
		(int type,
		 float point1x, float point1y, float point1z,
		 float point2x, float point2y, float point2z,
		 float distance) {

		if (measureCallback == null) {
			return;
		}

		BIMPoint3d p1 = new BIMPoint3d(point1x, point1y, point1z);
		BIMPoint3d p2 = new BIMPoint3d(point2x, point2y, point2z);
		// Type 1 is a point measure, 2 a distance measure and 3 a surface measure. Any other type
		// builds the two points and reports nothing.
		if (type == 1) {
			measureCallback.onPointMeasureFinished(p1, p2, distance);
		}
		else if (type == 2) {
			measureCallback.onDistanceMeasureFinished(p1, p2, distance);
		}
		else if (type == 3) {
			measureCallback.onSurfaceMeasureFinished(p1, p2, distance);
		}
	}

	// Native
	native void nativeResize(int width, int height);
	/**
	 * These methods bind to the library loaded by the static initializer. A symbol missing from
	 * that library raises UnsatisfiedLinkError when the method is first called.
	 */
	native void nativeInitView(int width, int height);
	native void nativeInitPersonResource(AssetManager amgr);
	native void nativeDestructorView();
	native void nativeRest(YZModelData model);
	native void nativeHideEachComponents();
	native void nativeShowEachComponents();
	native void nativeHideSelectComponents();
	native void nativeHideUnselectComponents();
	native boolean nativeHideAssignedEntity(String id);
	native int nativeHideAssignedEntities(List<String> id);
	native boolean nativeShowAssignedEntity(String id);
	native int nativeShowAssignedEntities(List<String> id);
	native boolean nativeHightlightEntity(String id);
	native int nativeHighlightEntityList(List<String> entityList);
	native void nativeUnhighlightEntities();
	native void nativeConsiderPickGroup(boolean flag);
	native void nativeTransparentComponents();
	native void nativeUntransparentComponents();
	native void nativeTransparentEntities(List<String> idlist);
	native void nativeUnTransparentEntities(List<String> idlist);
	native void nativeShowComponents();
	native void nativeHideNavigateAssist();
	native void nativeShowEachAxisGrids();
	native void nativeHideEachAxisgrids();
	native boolean nativeHideAxisgrids(String axisName);
	native boolean nativeShowAxisgrids(String axisName);
	native void nativeShowAxisTree(int type);
	native void nativeHideAxisTree(int type);
	native void nativeOpenPushpin();
	native void nativeClosePushpin();
	native boolean nativeSetBatchEntities(String batchName, List<String> idlist);
	native boolean nativeHideBatchEntities(String batchName);
	native boolean nativeShowBatchEntities(String batchName);
	native boolean nativeRemoveBatchEntities(String batchName);
	native boolean nativeHighlightBatchEntities(String batchName);
	native boolean nativeUnhighlightBatchEntities(String batchName);
	native boolean nativeTransparentBatchEntities(String batchName);
	native boolean nativeUntransparentBatchEntities(String batchName);
	native boolean nativeColoringBatchEntities(String batchName, int rgbColor);
	native boolean nativeDiscoloringBatchEntities(String batchName);
	native void nativeClearBatchEntities();
	native void nativeSetLeftPanelPosition(int x, int y, int width);
	native void nativeSetRightPanelPosition(int x, int y, int width);
	native void nativeTouchBegan(UITouch[] ts, int count);
	native boolean nativeRenderOneFrame();
	native void nativeTouchEnded(UITouch[] ts, int count, int touchType);
	native void nativeTouchMoved(UITouch[] ts);
	native void nativeRevertHomePosition();
	native void nativeSetGradientBackground(int topColor, int bottomColor);
	native int nativeGetBackgroundColor();
	native void nativeSetBackgroundColor(int rgbColor);
	native void nativeRevertBackgroundColor();
	native void nativeSetBackgroundType(int type);
	native void nativeShowWireFrame(boolean flag);
	native void nativeSetAsOrthogonal(boolean flag);
	native void nativeSetFontData(AssetManager amgr, String font, int type);
	native void nativeSetFontTypeFromAssets(AssetManager amgr, String assetPath);
	native void nativeSetPanelBrightness(float brightness);
	native void nativeSetLightShadow(boolean flag);
	native void nativeSetReality(boolean flag);
	native void nativeSetTransparency(float transparency);
	native float getTransparency();
	native void nativeRevertTransparency();
	native boolean getShadow();
	native boolean getWireframe();
	native boolean getReality();
	native void nativeLocateComparedComponent(String id);
	native int getBackgroundType();
	native int getBGTopColor();
	native int getBGBottomColor();
	native void setExpandRatio(float ratio);
	native void setFontSize(float size);
	native void nativeCloseMinimap();
	native void nativeOpenMinimap();
	native void nativeActivePersonManipulator(boolean isActive);
	native void nativeActiveDotOrbitCameraManipulator(boolean isActive);
	native void nativeActiveManipulator(int type, boolean isActive);
	native void nativePlaceNavigateAssist(float x,float y, float z);
	native void nativeInitNavigateAssistRes(AssetManager amgr, String imgPath, String imgName, String imgExt, String boxImg, String logoImg, String curImg, String selectedImg);
	native void nativeShowNavigateAssist();
	native void nativeOpenNavigateAssist();
	native void nativePlaceMinimap(int x,int y, int w, int h);
	native boolean nativeGetOrthogonal();
	native void nativeSetGravity(boolean flag);
	native boolean nativeIsGravityEnabled();
	native void nativeSetThirdPerson(boolean flag);
	native boolean nativeIsThirdPersonEnabled();
	native void nativeSetCollision(boolean flag);
	native boolean nativeIsCollisionEnabled();
	native boolean nativeSetPersonSpeed(float speed);
	native float nativeGetPersonSpeed();
	native boolean nativeIsPersonCameraActived();
	native boolean nativeIsMinimapOpened();
	native boolean nativeIsNaivgateAssistOpened();
	native void nativeZoomInMinimap();
	native void nativeZoomOutMinimap();
	native void nativeLocateFloor(String floor, String id);
	native void nativeLocateMinimapFloor(String floor, String id);
	native void nativeCloseNavigateAssist();
	native void nativeOpenCubeSection();
	native void nativeCloseCubeSection();
	native void nativeShowCubeSection();
	native void nativeHideCubeSection();
	native void nativeResetCubeSection();
	native boolean nativeIsCubeSectionShown();
	native void nativeSetCubeSectionMode(int mode);
	native int nativeGetCubeSectionMode();
	native void nativeLockPickSelection(boolean isPickable);
	native void nativeOpenMeasure();
	native void nativeCloseMeasure();
	native void nativeSetMeasureType(int type);
	native int nativeGetMeasureType();
	native void nativeEndMeasure();
	native void nativeSetFrameTime(int milliseconds);

	native List<String> nativeGetSelected();
	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetSelectParameter(boolean iscomponent, boolean isselsed);
	native void nativeInitSinglePickCallBack();
	native void nativeLocateSelectResult();

	native void nativeShowOrHidePushpin(String name, boolean show);
	native void nativeShowOrHideAllPushPin(boolean show);

	/**
	 * The tree methods take the long handle returned by the nativeCreate tree calls. YZTreeManager
	 * keeps one handle per root node.
	 */
	native void nativeShowCompTree(int index, long treePtr);
	native long nativeCreateAxisTree();
	native void nativeConstructTree(BIMTreeNode root, long treePtr);
	native void nativeShowAllCompTree();
	native void nativeUpdateTreeState(BIMTreeNode root, long treePtr);
	native long nativeCreateCompTree(int[] codes);
	native long nativeCreateCompTreeByCode(String code, String format);
	native long nativeCreateCompTreeByStrOrder(List<String> order);
	native void nativeDestrouTree(long treePtr);
	native boolean nativeDisplayTreeNode(int viewId, long treePtr);
	native void nativeHideCompTree(int index, long treePtr);
	native void nativeRecoverPushPin();

	native void locatePushpin(String id);
	native void expandPushpin(String id);
	native void deletePushpin(String id);
	native void revertPushpin(String id);
	native void clearAllPushpin();
	native void addPushpinWithInfo(String id, List<String> pos, float offsetx, float offsety, int offesttype, String pushpinkey, String pictext, int textcolor,float vrtx, float vrty);
	native void addPushpinImage(String id, byte[] imagebuffer);
	native void nativeAddPushpinList(String name,List<String > positions, int type);

	native void nativeCreateComparison(String sceneName, List<String> humonName, List<String> mTypeList, List<String> mProjectList, List<String> mFloorList);
	native void nativeClearComparison();
	native void nativeResetQualityComponent();

	native byte[] nativeSaveViewState(int resizewidth);

	native void nativeLoadViewState(byte[] bimpath);

	native void nativeHightLightComponentByAxis(String startX, String endX, String startY, String endY, String startZ, String endZ);

	native Map<String, List<String>> nativeGetMinimapFloorList();

	private YZModelData m_modelData;
	private Context m_contex;
	/**
	 * Zero means there is no native view core. renderEnabled and renderOneFrame test it, and
	 * destructViewCore zeroes it.
	 */
	private long m_viewCorePtr;
	private Map<String, BIMView.ViewCallback> callBackList;
	/**
	 * Guards native model state between nativeRest and nativeRenderOneFrame.
	 */
	private ReentrantLock m_renderLock;
	/**
	 * Held weakly so this object does not keep the surface view alive.
	 */
	private WeakReference<BIMGLSurfaceView> m_surfaceViewRef;
	/**
	 * Read by the pushpin and measure entry points. Null switches those events off.
	 */
	BIMViewPushpin.PushpinCallback pushpinCallBack;
	BIMViewMeasure.MeasureCallback measureCallback;
	private YZTreeManager m_treeManager;
	/**
	 * Tags passed as the type argument of nativeSetFontData.
	 */
	static int FontArial = 1;
	static int FontSimhei = 2;
	static int FontSimsun = 3;

	static {
		// Runs once when the class is initialized, before any constructor can call a native
		// method.
		System.loadLibrary("sollavia");
	}
}
