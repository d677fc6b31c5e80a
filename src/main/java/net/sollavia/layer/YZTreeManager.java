/*
 * Links Java tree root nodes to native tree handles created through YZModelView, fills or
 * refreshes those node trees from the engine, and reports the results as DisplayTreeCreated or
 * DisplayTreeUpdated callbacks on the view. Each registered root owns one handle until destroyTree
 * frees it. m_updateData is true while a build or update and its callbacks run, so isUpdateData
 * lets those callbacks detect that they were triggered by a rebuild.
 */
package net.sollavia.layer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class YZTreeManager {

	YZTreeManager(YZModelView view) {
		m_modelView = view;
		// Lookups use BIMTreeNode's equals and hashCode.
		m_TreeRoot_Ptr_Map = new HashMap<BIMTreeNode, Long>();
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	Map<BIMTreeNode, Long> getTrees() {
		return m_TreeRoot_Ptr_Map;
	}
	
	/**
	 * 创建组件树
	 * @param types 树规则
	 * @return 创建好的树的根节点
	 */
	BIMTreeNode createCompTree(BIMViewControl.TreeRuleType... types) {
		BIMTreeNode root = new BIMTreeNode(0, "root", 0);
		
		// Each rule becomes a code: Project 10, Storey 20, Template 30, Domain 33, Category 34,
		// Name 40, UniqueID 41, OriginID 42, NameAndOriginID 43. Any other rule leaves 0. For
		// example, (Storey, Category) gives {20, 34}.
		int[] codeList = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			switch (types[i]) {
				case Project: {
					codeList[i] = 10;
				}break;
					
				case Storey: {
					codeList[i] = 20;
				}break;
					
				case Template: {
					codeList[i] = 30;
				}break;
					
				case Category: {
					codeList[i] = 34;
				}break;
					
				case Domain: {
					codeList[i] = 33;
				}break;
					
				case Name: {
					codeList[i] = 40;
				}break;
					
				case UniqueID: {
					codeList[i] = 41;
				}break;
					
				case OriginID: {
					codeList[i] = 42;
				}break;
					
				case NameAndOriginID: {
					codeList[i] = 43;
				}break;
					
				default:
					break;
			}
		}
		
		Long treePtr = m_modelView.nativeCreateCompTree(codeList);
		// A zero handle returns null and registers nothing. Otherwise the root is registered,
		// filled from native, and gets its DisplayTreeCreated callback.
		if (treePtr != 0) {
			m_TreeRoot_Ptr_Map.put(root, treePtr);
			createBIMTree(root);
			return root;
		}
		
		return null;
		
	}

	/**
	 * 创建组件树扩展用法
	 * @param rootNode 根节点，null不会创建
	 * @param code  组件树规则
	 * @param format 树的叶节点显示格式
	 * @return false为根节点为空或已存在，否则为true
	 */
	boolean createCompTreeEX(BIMTreeNode rootNode, String code, String format) {
		// Null or already-registered roots give false. Otherwise true is returned even if the
		// native handle is zero; in that case the root is cleared but not registered. The node is
		// not filled and no callback fires here.
		if (rootNode == null) {
			return false;
		}
		if (m_TreeRoot_Ptr_Map.containsKey(rootNode)) {
			return false;
		}
		rootNode.clear();
		Long treePtr = m_modelView.nativeCreateCompTreeByCode(code, format);
		if (treePtr != 0) {
			m_TreeRoot_Ptr_Map.put(rootNode, treePtr);
		}
		return true;
		
	}

	/**
	 * 创建组件树扩展用法
	 * @param rootNode 根节点，null不会创建
	 * @param order  组件树规则
	 * @return false为根节点为空或已存在，否则为true
	 */
	boolean createCompTreeEX(BIMTreeNode rootNode, List<String> order) {
		if (rootNode == null) {
			return false;
		}
		if (m_TreeRoot_Ptr_Map.containsKey(rootNode)) {
			return false;
		}

		// Same steps as the code-based overload, except the native tree is built from an ordered
		// list of rule strings.
		rootNode.clear();
		Long treePtr = m_modelView.nativeCreateCompTreeByStrOrder(order);
		if (treePtr != 0) {
			m_TreeRoot_Ptr_Map.put(rootNode, treePtr);
		}
		return true;
	}
	
	/**
	 * 销毁组件树
	 * @param root 树的根节点
	 */
	void destroyTree(BIMTreeNode root) {
		// An unregistered root is a no-op. For a registered root, the native handle is freed first
		// and then its entry is removed.
		if (m_TreeRoot_Ptr_Map.containsKey(root)) {
			long treePtr = m_TreeRoot_Ptr_Map.get(root);
			m_modelView.nativeDestrouTree(treePtr);
			m_TreeRoot_Ptr_Map.remove(root);
		}
	}

	boolean isUpdateData() {
		return m_updateData;
	}

	/**
	 * Clears and rebuilds every registered root from its handle, then fires DisplayTreeCreated
	 * once per root. The flag is reset only after the callbacks have run.
	 */
	void createBIMTree() {
		m_updateData = true;
		// 设置树指针等信息
		if (m_TreeRoot_Ptr_Map != null && !m_TreeRoot_Ptr_Map.isEmpty()) {
			
			Set<BIMTreeNode> tset = m_TreeRoot_Ptr_Map.keySet();
			for (BIMTreeNode node : tset) {
				long ptr = m_TreeRoot_Ptr_Map.get(node);
				node.clear();
				m_modelView.nativeConstructTree(node, ptr);
			}
			
		}

		callAllTreeCreateCallback();
		m_updateData = false;
	}

	void createBIMTree(BIMTreeNode root) {
		m_updateData = true;
		// 设置树指针等信息
		if (m_TreeRoot_Ptr_Map != null && !m_TreeRoot_Ptr_Map.isEmpty()) {
			
			Set<BIMTreeNode> tset = m_TreeRoot_Ptr_Map.keySet();
			for (BIMTreeNode node : tset) {
				// Matches by identity, not equals. If root is not registered, it is left as it is
				// but still gets the callback.
				if (node == root) {
					long ptr = m_TreeRoot_Ptr_Map.get(node);
					node.clear();
					m_modelView.nativeConstructTree(node, ptr);
					break;
				}
			}
			
		}

		callTreeCreateCallback(root);
		
		m_updateData = false;
	}
	
	void updateBIMTreeState() {
		if (m_TreeRoot_Ptr_Map == null) {
			return;
		}
		
		// With no trees, this returns before setting the flag or firing any callback.
		if (m_TreeRoot_Ptr_Map.isEmpty()) {
			return;
		}
		
		m_updateData = true;

		Set<Entry<BIMTreeNode, Long>> tset = m_TreeRoot_Ptr_Map.entrySet();
		for (Entry<BIMTreeNode, Long> tentry : tset) {
			m_modelView.nativeUpdateTreeState(tentry.getKey(), tentry.getValue());
		}
		
		//更新树的回调
		callAllTreeUpdateCallback();
		m_updateData = false;
	}

	/**
	 * Each handle is asked in HashMap order, and the first one that returns true ends the search.
	 * Returns false if none does or if there are no trees.
	 */
	boolean displayTreeNode(int viewId) {
		if (m_TreeRoot_Ptr_Map != null && !m_TreeRoot_Ptr_Map.isEmpty()) {
			
			Set<Entry<BIMTreeNode, Long>> tset = m_TreeRoot_Ptr_Map.entrySet();
			for (Entry<BIMTreeNode, Long> tentry : tset) {
				boolean ret = m_modelView.nativeDisplayTreeNode(viewId, tentry.getValue());
				if (ret) {
					return true;
				}
			}
			
		}
		
		return false;
	}
	
	void callTreeCreateCallback(BIMTreeNode root) {
		m_modelView.runCallback(BIMView.CallbackType.DisplayTreeCreated, root);
	}

	void callAllTreeCreateCallback() {
		Map<BIMTreeNode, Long> tlist = getTrees();
		Set<Entry<BIMTreeNode, Long>> tset = tlist.entrySet();
		for (Entry<BIMTreeNode, Long> tentry : tset) {
			m_modelView.runCallback(BIMView.CallbackType.DisplayTreeCreated, tentry.getKey());
		}
	}

	void callAllTreeUpdateCallback() {
		Map<BIMTreeNode, Long> tlist = getTrees();
		Set<Entry<BIMTreeNode, Long>> tset = tlist.entrySet();
		for (Entry<BIMTreeNode, Long> tentry : tset) {
			m_modelView.runCallback(BIMView.CallbackType.DisplayTreeUpdated, tentry.getKey());
		}
	}

	private YZModelView m_modelView;
	private Map<BIMTreeNode, Long> m_TreeRoot_Ptr_Map;
	private boolean m_updateData;
}
