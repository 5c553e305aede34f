-- The example's databases, user and tables, run as MariaDB's root from the project's root folder
-- (start.sh, .ci/run). Safe to run again.
CREATE DATABASE IF NOT EXISTS elmelin_example CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS elmelin_log CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'elmelin'@'localhost' IDENTIFIED BY 'elmelin';
CREATE USER IF NOT EXISTS 'elmelin'@'127.0.0.1' IDENTIFIED BY 'elmelin';
GRANT ALL ON elmelin_example.* TO 'elmelin'@'localhost', 'elmelin'@'127.0.0.1';
GRANT ALL ON elmelin_log.* TO 'elmelin'@'localhost', 'elmelin'@'127.0.0.1';

USE elmelin_log;
source 001_elmelin/src/main/resources/schema/mysql/logdb.sql

USE elmelin_example;
source 001_elmelin/src/main/resources/schema/mysql/defaultDb.sql
-- NoteEntity
CREATE TABLE IF NOT EXISTS EXAMPLE_NOTE (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	TITLE VARCHAR(100),
	CONTENT VARCHAR(500)
);
INSERT IGNORE INTO EXAMPLE_NOTE (ID, TITLE, CONTENT) VALUES
	(1, 'welcome', 'The example runs.'),
	(2, 'session', 'Sessions are kept in Redis.'),
	(3, 'note', 'Notes are kept in MariaDB.');
-- data access (issue 8): DataItemEntity (IDENTITY), DataTagEntity (MAX+1), DataFileEntity (UUID, BLOB)
CREATE TABLE IF NOT EXISTS EXAMPLE_DATA_ITEM (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	NAME VARCHAR(50),
	KIND INT
);
CREATE TABLE IF NOT EXISTS EXAMPLE_DATA_TAG (
	ID INT NOT NULL PRIMARY KEY,
	NAME VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS EXAMPLE_DATA_FILE (
	ID CHAR(32) NOT NULL PRIMARY KEY,
	NAME VARCHAR(100),
	DATA LONGBLOB
);
