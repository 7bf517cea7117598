#!/usr/bin/env python3
"""Stand-in for the app's REST server, which can't be had here: a small working replacement.

Python 3 standard library only. It listens on 127.0.0.1 (port from the first argument, default
8080) and answers under /api/ every path of Constants.ApiPath with the shapes the app's models
read. State lives in memory, seeded from data.json beside this file (or the second argument).
Every answer is {"payload": ...}; every failure an HTTP 4xx with
{"error": {"type", "message", "status_code"}}.
"""
import datetime
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock

OPERATIONS = ("install", "uninstall", "transfer", "to_repair", "from_repair", "purchase", "sell", "destruct")
# The item status that each operation accepts (purchase registers a new code instead).
NEEDS_STATUS = {"install": "in_warehouse", "uninstall": "installed", "transfer": "in_warehouse",
                "to_repair": "in_warehouse", "from_repair": "at_repair", "sell": "in_warehouse",
                "destruct": "in_warehouse"}


class ApiError(Exception):
    def __init__(self, message, status=400, kind="generic_error"):
        super().__init__(message)
        self.status, self.kind = status, kind


def find(rows, key, value, what):
    for row in rows:
        if row.get(key) == value:
            return row
    raise ApiError(f"No {what} with {key} {value}", 404)


class Store:
    def __init__(self, data):
        self.data = data
        self.tokens = {}
        self.devices = {}
        self.lock = Lock()

    # --- shapes the app reads ---
    def model_of(self, item):
        return find(self.data["item_models"], "id", item["item_model_id"], "item model")

    def type_of(self, item):
        return find(self.data["item_types"], "id", self.model_of(item)["item_type_id"], "item type")

    def item_json(self, item):
        warehouse = item.get("warehouse_id")
        shop = item.get("repair_shop_id")
        return {
            "id": item["id"], "item_type_id": self.type_of(item)["id"], "item_model_id": item["item_model_id"],
            "owner_id": item.get("owner_id"), "warehouse_id": warehouse, "repair_shop_id": shop,
            "status": item["status"], "is_vending_machine": self.type_of(item)["is_vending_machine"],
            "number_of_items_installed": sum(1 for i in self.data["items"] if i.get("installed_in") == item["id"]),
            "qr_code": item["qr_code"], "serial_number": item["serial_number"], "year_built": item["year_built"],
            "lifetime_in_years": item["lifetime_in_years"],
            "warehouse": find(self.data["warehouses"], "id", warehouse, "warehouse") if warehouse else None,
            "repair_shop": find(self.data["repair_shops"], "id", shop, "repair shop") if shop else None,
        }

    def settings(self, user):
        d = self.data
        return {"user": {k: user[k] for k in ("id", "name", "email")}, "cities": d["cities"],
                "warehouses": [w["name"] for w in d["warehouses"]], "item_types": d["item_types"],
                "item_brands": d["item_brands"], "item_models": d["item_models"], "suppliers": d["suppliers"],
                "clients": d["clients"], "repair_shops": d["repair_shops"]}

    # --- rules ---
    @staticmethod
    def expired(item):
        return item["year_built"] + item["lifetime_in_years"] < datetime.date.today().year

    def item_for(self, qr_code, operation):
        item = find(self.data["items"], "qr_code", qr_code, "item")
        if self.type_of(item)["is_vending_machine"]:
            raise ApiError(f"{qr_code} is a vending machine, not a part", 422)
        if item["status"] != NEEDS_STATUS[operation]:
            raise ApiError(f"Item {qr_code} is {item['status'].replace('_', ' ')}; "
                           f"{operation.replace('_', ' ')} needs an item that is {NEEDS_STATUS[operation].replace('_', ' ')}", 422)
        return item

    def warehouse(self, body):
        return find(self.data["warehouses"], "id", body.get("warehouse_id"), "warehouse")

    def vending_machine(self, qr_code):
        machine = find(self.data["items"], "qr_code", qr_code, "vending machine")
        if not self.type_of(machine)["is_vending_machine"]:
            raise ApiError(f"{qr_code} is not a vending machine", 422)
        return machine

    def availability(self, body):
        qr_code, operation = body.get("qr_code"), body.get("operation")
        warehouses = self.data["warehouses"]
        if operation == "purchase":
            used = any(i["qr_code"] == qr_code for i in self.data["items"])
            return {"available": not used, "available_warehouses": warehouses}
        if operation not in NEEDS_STATUS:
            raise ApiError(f"Unknown operation {operation}")
        item = self.item_for(qr_code, operation)
        answer = {"item": self.item_json(item)}
        if operation in ("uninstall", "from_repair"):
            answer["available_warehouses"] = warehouses
        if operation == "transfer":
            answer["available_warehouses"] = [w for w in warehouses if w["id"] != item.get("warehouse_id")]
        if operation == "from_repair":
            origin = item.get("origin_warehouse_id")
            answer["origin_warehouse"] = find(warehouses, "id", origin, "warehouse") if origin else None
        return answer

    def operate(self, operation, body):
        allowed = body.get("operator_allowed") or []

        def check(condition, error_type, message):
            if condition and error_type not in allowed:
                raise Refusal(error_type, message)

        if operation == "purchase":
            qr_code = body.get("qr_code")
            if any(i["qr_code"] == qr_code for i in self.data["items"]):
                raise ApiError(f"QR code {qr_code} is already in use", 422)
            find(self.data["suppliers"], "id", body.get("contact_id"), "supplier")
            model = find(self.data["item_models"], "id", body.get("item_model_id"), "item model")
            if (model["item_type_id"], model["item_brand_id"]) != (body.get("item_type_id"), body.get("item_brand_id")):
                raise ApiError(f"Model {model['name']} is not of the category and brand given")
            warehouse = self.warehouse(body)
            serial = body.get("serial_number")
            check(any(i["serial_number"] == serial for i in self.data["items"]), "serial_number_exists",
                  f"Serial number {serial} is already registered. Register it again?")
            self.data["items"].append({
                "id": max(i["id"] for i in self.data["items"]) + 1, "qr_code": qr_code, "item_model_id": model["id"],
                "serial_number": serial, "year_built": body.get("year_built"),
                "lifetime_in_years": body.get("lifetime_in_years") or model["lifetime_in_years"],
                "status": "in_warehouse", "warehouse_id": warehouse["id"]})
            return f"{qr_code} is registered in {warehouse['name']}"

        item = self.item_for(body.get("qr_code"), operation)
        name = item["qr_code"]
        past = f"Part {name} is past its lifetime ({item['year_built']} + {item['lifetime_in_years']} years). Continue?"
        if operation == "install":
            machine = self.vending_machine(body.get("on_qr_code"))
            check(self.expired(item), "lifetime_expired", past)
            item.update(status="installed", installed_in=machine["id"], warehouse_id=None)
            return f"{name} is installed in {machine['qr_code']}"
        if operation == "uninstall":
            machine = self.vending_machine(body.get("on_qr_code"))
            if item.get("installed_in") != machine["id"]:
                raise ApiError(f"{name} is not installed in {machine['qr_code']}", 422)
            warehouse = self.warehouse(body)
            item.update(status="in_warehouse", installed_in=None, warehouse_id=warehouse["id"])
            return f"{name} is back in {warehouse['name']}"
        if operation == "transfer":
            warehouse = self.warehouse(body)
            if warehouse["id"] == item.get("warehouse_id"):
                raise ApiError(f"{name} is already in {warehouse['name']}", 422)
            check(self.expired(item), "lifetime_expired", past)
            item.update(warehouse_id=warehouse["id"])
            return f"{name} is moved to {warehouse['name']}"
        if operation == "to_repair":
            shop = find(self.data["repair_shops"], "id", body.get("repair_shop_id"), "repair shop")
            check(self.expired(item), "lifetime_expired", past)
            item.update(status="at_repair", repair_shop_id=shop["id"], origin_warehouse_id=item.get("warehouse_id"),
                        warehouse_id=None, estimated_cost=body.get("estimated_cost"),
                        estimated_return_at=body.get("estimated_return_at"))
            return f"{name} is sent to {shop['name']}"
        if operation == "from_repair":
            warehouse = self.warehouse(body)
            cost, estimate = body.get("cost") or 0, item.get("estimated_cost") or 0
            check(cost > estimate, "cost_over_estimate",
                  f"The repair cost {cost} is more than its estimate {estimate}. Accept it?")
            item.update(status="in_warehouse", warehouse_id=warehouse["id"], repair_shop_id=None)
            return f"{name} is back from repair in {warehouse['name']}"
        if operation == "sell":
            client = find(self.data["clients"], "id", body.get("contact_id"), "client")
            check(self.expired(item), "lifetime_expired", past)
            item.update(status="sold", owner_id=client["id"], warehouse_id=None)
            return f"{name} is sold to {client['name']}"
        check(not self.expired(item), "lifetime_not_expired",
              f"Part {name} is still within its lifetime. Destroy it anyway?")
        item.update(status="destroyed", warehouse_id=None)
        return f"{name} is destroyed"


class Refusal(Exception):
    def __init__(self, error_type, message):
        super().__init__(message)
        self.error_type = error_type


class Handler(BaseHTTPRequestHandler):
    store = None

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def user(self):
        token = (self.headers.get("Authorization") or "").partition(" ")[2]
        if token not in self.store.tokens:
            raise ApiError("Token not provided or expired", 401, "token_not_provided")
        return find(self.store.data["users"], "id", self.store.tokens[token], "user")

    def handle_api(self, method):
        try:
            if not self.path.startswith("/api/"):
                raise ApiError(f"No such path {self.path}", 404)
            path = self.path[len("/api/"):].split("?")[0]
            length = int(self.headers.get("Content-Length") or 0)
            body = json.loads(self.rfile.read(length) or b"{}") if length else {}
            with self.store.lock:
                self.answer(200, {"payload": self.route(method, path, body)})
        except Refusal as refusal:
            self.answer(200, {"payload": {"operation_response": {
                "success": False, "message": str(refusal), "error_type": refusal.error_type}}})
        except ApiError as error:
            self.answer(error.status, {"error": {"type": error.kind, "message": str(error), "status_code": error.status}})
        except (ValueError, TypeError, KeyError) as error:
            self.answer(400, {"error": {"type": "generic_error", "message": f"Bad request: {error}", "status_code": 400}})

    def route(self, method, path, body):
        store = self.store
        if (method, path) == ("POST", "phone"):
            store.devices[self.headers.get("uuid")] = body
            return {"uuid": self.headers.get("uuid")}
        if (method, path) == ("POST", "login"):
            user = next((u for u in store.data["users"] if u["email"] == body.get("email")), None)
            if user is None or user["password"] != body.get("password"):
                raise ApiError("Wrong email or password")
            token = secrets.token_hex(16)
            store.tokens[token] = user["id"]
            return {"token": token, "type": "Bearer", "expires": 86400}
        user = self.user()
        if (method, path) == ("POST", "change_password"):
            if body.get("current_password") != user["password"]:
                raise ApiError("The current password is wrong")
            if not body.get("new_password"):
                raise ApiError("The new password is empty")
            if body.get("new_password") != body.get("new_password_confirmation"):
                raise ApiError("The new password and its confirmation differ")
            user["password"] = body["new_password"]
            return {"success": {"result": True, "message": "Your password is changed"}}
        if (method, path) == ("GET", "user"):
            return store.settings(user)
        if (method, path) == ("GET", "tools/items_at_repair"):
            return [store.item_json(i) for i in store.data["items"] if i["status"] == "at_repair"]
        if (method, path) == ("POST", "tools/qr_code_availability"):
            return store.availability(body)
        operation = path.partition("operations/")[2]
        if method == "POST" and operation in OPERATIONS:
            message = store.operate(operation, body)
            return {"operation_response": {"success": True, "message": message, "error_type": ""}}
        raise ApiError(f"No such path {method} /api/{path}", 404)

    def do_GET(self):
        self.handle_api("GET")

    def do_POST(self):
        self.handle_api("POST")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
    with open(data_file) as f:
        Handler.store = Store(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"SpareParts stand-in server on http://127.0.0.1:{port}/api/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
