#!/usr/bin/env python3
# Builds the bundled tour database src/main/assets/calvaza-ui/toursql.sqlite from the checked-in
# SQL (src/main/sql/toursql.sql), before aapt packs the assets; the binary isn't committed.
import os
import sqlite3
import sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
sql = os.path.join(root, "src/main/sql/toursql.sql")
out = os.path.join(root, "src/main/assets/calvaza-ui/toursql.sqlite")
if os.path.exists(out) and os.path.getmtime(out) >= os.path.getmtime(sql):
    sys.exit(0)
os.makedirs(os.path.dirname(out), exist_ok=True)
tmp = out + ".tmp"
if os.path.exists(tmp):
    os.remove(tmp)
with open(sql) as f:
    connection = sqlite3.connect(tmp)
    connection.executescript(f.read())
    connection.commit()
    connection.close()
os.replace(tmp, out)
