package com.alrinor.frame;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Assumes every wrapped node is an Element. Wrapping a text node throws ClassCastException.
 */
public class yXmlNode {
	public Element m_pXmlDoc;

	public yXmlNode(Node node) {
		m_pXmlDoc = (Element) node;
	}

	/********************** 属性相关方法 ******************************/
	public class XmlAttribute {
		public String strName;
		public String strValue;
	}

	/**
	 * 获取指定属性名的属性值
	 * 
	 * @param aName
	 *            属性名
	 * @return 属性值
	 */
	public String GetAttribute(String aName) {
		return m_pXmlDoc.getAttribute(aName);
	}

	/******************* 子节点相关方法 *******************************/
	/**
	 * 获取第一个子节点的值
	 * 
	 * @return	第一个子节点的值
	 */
	public String GetValue() {
		// Returns "" when there are no children. It returns the first child's node value, which is
		// null when that child is an element.
		String ret_str = "";
		NodeList subNodeList = m_pXmlDoc.getChildNodes();
		if (subNodeList != null && subNodeList.getLength() > 0) {
			ret_str = ((Node) ((Element) m_pXmlDoc).getChildNodes().item(0))
					.getNodeValue();
		}
		return ret_str;
	}

	/**
	 * 获取指定的子节点
	 * 
	 * @param subname	子节点名
	 * @return yXmlNode	子节点
	 */
	public yXmlNode GetSubNode(String subname) {
		// getElementsByTagName searches all descendants, not only direct children. The first match
		// in document order is returned.
		NodeList subNodeList = m_pXmlDoc.getElementsByTagName(subname);
		if (subNodeList != null && subNodeList.getLength() > 0) {
			return new yXmlNode((Node) subNodeList.item(0));
		} else {
			return null;
		}
	}
	/**
	 * 获取指定第几个子节点
	 * 
	 * @param index		下标（第几个子节点）
	 * @return yXmlNode	子节点
	 */
	public yXmlNode GetSubNode(int index) {
		// Counts only element children; text and other non-element children are skipped.
		NodeList children = ((Element) m_pXmlDoc).getChildNodes();
		int count = 0;
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				if (count == index) {
					return new yXmlNode((Node) children.item(i));
				}
				count++;
			}
		}
		return null;
	}

	/**
	 * 获取子节点的数量
	 * 
	 * @return	子节点的数量
	 */
	public int getSubNodeNum() {
		NodeList children = ((Element) m_pXmlDoc).getChildNodes();
		int count = 0;
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 增加子节点
	 * 
	 * @param aName		子节点名
	 */
	public void AddNewNode(String aName) {
		// The element is created in the static yXml.doc. That must be this node's document, or
		// appendChild throws.
		Element node = yXml.doc.createElement(aName);
		m_pXmlDoc.appendChild(node);
	}
}
