/*
 * Maps each supported storage backend to a distinct integer code, 1 through 10, and converts a
 * code back to its constant or throws.
 */
package com.vallaza.xam.types;

public enum StorageType {
	
	EMC_CENTERA (1),
	ENTERPRISE_VAULT (2),
	HITACHI (3),
	NETAPP (4),
	ORACLE_ECM (5),
	ISTORE (6),
	SSADRV (7),
	HADOOP_HDFS(8),
	HITACHI_CONTENT_PLATFORM(9),
	FileSystem(10);
	
	private int storageType;
	
	private StorageType (int _storageType){
		storageType = _storageType;
	}
	
	public int getStorageType (){
		return storageType;
	}
	
	/**
	 * Scans all constants without stopping early, keeping the last match. For example, 8 returns
	 * HADOOP_HDFS, while 11 leaves store null and throws. A null argument fails with
	 * NullPointerException on unboxing.
	 */
	public static StorageType getType (Integer _type) throws Exception {
		StorageType store = null;
		for (StorageType type : StorageType.values()) {
			if (type.getStorageType() == _type.intValue()) {
				store = type;
			}
		}
		if (store == null) {
			throw new Exception("No Storage Type corresponding to : " + _type + " is supported");
		}
		return store;
	}

}
