/*
 * Parses an XML file or byte array into a DOM, or starts an empty one, and wraps the root element
 * in a yXmlNode. Each call replaces the static doc, which yXmlNode.AddNewNode uses to create
 * elements, so new nodes belong to the most recently loaded or created document.
 */
package com.alrinor.frame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class yXml
{
	private DocumentBuilderFactory factory;
	private DocumentBuilder builder;
	/**
	 * Static, so it is shared by all yXml instances and overwritten by every successful Load or
	 * CreateRootElement.
	 */
	public static Document doc;
	private Element m_pXmlDoc;
	private yXmlNode m_CXNode;

	/**
	 * 打开XML文件
	 * 
	 * @param filepath
	 *            xml文件完整名称
	 * @return yXmlNode
	 */
	public yXmlNode Load(String filepath)
	{
		
		File file;
		try
		{
			file = new File(filepath);
			// A missing file is not an error: the method falls through and returns null, just as
			// when parsing throws.
			if (file.exists())
			{
				factory = DocumentBuilderFactory.newInstance();
				// Must run before newDocumentBuilder, because a builder takes the factory's
				// settings when it is created.
				disableExternalEntities(factory);
				builder = factory.newDocumentBuilder();
				doc = builder.parse(file);
				m_pXmlDoc = doc.getDocumentElement();
				m_CXNode = new yXmlNode(m_pXmlDoc);
				return m_CXNode;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 从内存中取文件
	 * 
	 * @param aData
	 * @return
	 */
	public yXmlNode Load(byte[] aData)
	{
		try
		{
			factory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(factory);
			builder = factory.newDocumentBuilder();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					aData);
			DataInputStream dis = new DataInputStream(byteArrayInputStream);
			doc = builder.parse(dis);
			m_pXmlDoc = doc.getDocumentElement();
			m_CXNode = new yXmlNode(m_pXmlDoc);
			return m_CXNode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建根节点
	 * 
	 * @param xmlString
	 *            根节点名
	 * @return
	 */
	public yXmlNode CreateRootElement(String xmlString)
	{
		try
		{
			factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
			doc = builder.newDocument();
			Element root = doc.createElement(xmlString);
			doc.appendChild(root);
			m_CXNode = new yXmlNode(root);
			return m_CXNode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 关闭外部实体解析；解析器不支持该特性时忽略
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory)
	{
		try
		{
			// A parser that rejects either feature throws, and the empty catch ignores it;
			// entity-reference expansion is still turned off below.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
		}
		factory.setExpandEntityReferences(false);
	}
}
